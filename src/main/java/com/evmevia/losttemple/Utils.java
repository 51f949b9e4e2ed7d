/*
 * Static helpers for a 3D point path: parsing hex colour strings, drawing a path as GL points,
 * thinning a point list or spline path to roughly evenly spaced points, and smoothing sudden jumps
 * in place. It also has vector angle maths and a screenshot helper that reads the GL framebuffer
 * and writes numbered PNG files. The thinning methods build on the private length and distance
 * helpers and log every chosen point. The lazily created renderer and the screenshot counter are
 * static state shared by all callers.
 */
package com.evmevia.losttemple;

import android.graphics.Bitmap;
import android.util.Log;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer10;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector3;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

public class Utils {
    /**
     * When false, printTrajectory draws nothing.
     */
    private static final boolean DEBUG = true;
    /**
     * Largest allowed change on any single axis between consecutive points before
     * isTrajectoryFault reports a jump.
     */
    private static final float MAX_OFFSET = 10f;

    static ImmediateModeRenderer10 renderer;
    private static int screenshotIndex = 0;
    public static String screenshotName = "";

    /**
     * Expects "#RRGGBB": character 0 is skipped and each hex pair is scaled to 0..1, so "#FF8000"
     * gives r=1, g=128/255≈0.50, b=0, with alpha fixed at 1. Shorter strings throw from substring,
     * and non-hex pairs throw NumberFormatException.
     */
    public static Color getColor(String colorStr) {
        float r = Integer.valueOf(colorStr.substring(1, 3), 16) / 255f;
        float g = Integer.valueOf(colorStr.substring(3, 5), 16) / 255f;
        float b = Integer.valueOf(colorStr.substring(5, 7), 16) / 255f;
        return new Color(r, g, b, 1f);
    }

    /**
     * Prints the trajectory for visualization and debugging purpose.
     */
    public static void printTrajectory(GL10 gl, List<Vector3> trajectory, Color color) {
        if (DEBUG) {
            // Created on first use and then reused for every later call; the 300000 argument is
            // the renderer's vertex capacity.
            if (renderer == null) {
                renderer = new ImmediateModeRenderer10(300000);
            }
            gl.glPointSize(4f);
            renderer.begin(GL10.GL_POINTS);
            for (int i = 0; i < trajectory.size(); i++) {
                Vector3 point = trajectory.get(i);
                renderer.color(color.r, color.g, color.b, color.a);
                renderer.vertex(point.x, point.y, point.z);
            }
            renderer.end();
        }
    }

    /**
     * Keeps the first and last points, plus the start point of each segment where the running
     * distance first passes totalLength / controlPointsNumber; the running distance then restarts
     * at zero and the overshoot is dropped. Five points spaced 1 apart with controlPointsNumber 2
     * give a spacing of 2, so p0, p2 and p4 are kept. An empty list throws, and the result size
     * can differ from controlPointsNumber + 1.
     */
    public static ArrayList<Vector3> alignTrajectory(List<Vector3> trajectory, int controlPointsNumber) {
        ArrayList<Vector3> alignedTrajectory = new ArrayList<Vector3>();
        float trajectoryLength = calculateTrajectoryLength(trajectory);
        float dist = trajectoryLength / controlPointsNumber;
        float curDist = 0f;
        alignedTrajectory.add(trajectory.get(0));
        logPoint(trajectory.get(0));

        for (int i = 0; i < trajectory.size() - 1; i++) { // last point is out of cycle to avoid multiple points placing
            curDist += getDistance(trajectory, i, i + 1);
            if (curDist > dist) {
                curDist = 0;
                Vector3 curPoint = trajectory.get(i);
                alignedTrajectory.add(curPoint);
                logPoint(curPoint);
            }
        }

        alignedTrajectory.add(trajectory.get(trajectory.size() - 1));
        logPoint(trajectory.get(trajectory.size() - 1));

        return alignedTrajectory;
    }

    /**
     * Gets spline.  Uses spline for best trajectory calculating.
     */
    public static ArrayList<Vector3> alignTrajectory(CatmullRomSpline spline, int interval, int controlPointsNumber) {
        ArrayList<Vector3> alignedTrajectory = new ArrayList<Vector3>();
        List<Vector3> control = spline.getControlPoints();
        alignedTrajectory.add(0, control.get(0));
        Utils.logPoint(control.get(0));
        ArrayList<Vector3> trajectory = Utils.alignTrajectory(spline.getPath(interval), controlPointsNumber);
        for (int i = 0; i < trajectory.size(); i++) {
            alignedTrajectory.add(trajectory.get(i));
        }
        alignedTrajectory.add(control.get(control.size() - 1));
        Utils.logPoint(control.get(control.size() - 1));
        return alignedTrajectory;
    }

    /**
     * Writes the point under tag "dbg" in the form of a source line that adds it to a spline.
     */
    private static void logPoint(Vector3 point) {
        Log.d("dbg", "spline.add(new Vector3(" + point.x + "f, " + point.y + "f, " + point.z + "f));");
    }

    private static float calculateTrajectoryLength(List<Vector3> trajectory) {
        float length = 0f;
        // Lists with fewer than two points yield 0.
        for (int i = 0; i < trajectory.size() - 1; i++) {
            length += getDistance(trajectory, i, i + 1);
        }
        return length;
    }

    private static float getDistance(List<Vector3> trajectory, int point1Pos, int point2Pos) {
        if (point1Pos < 0) {
            point1Pos = 0;
        } else if (point2Pos > trajectory.size() - 1) {
            point2Pos = trajectory.size() - 1;
        }
        Vector3 point1 = trajectory.get(point1Pos);
        Vector3 point2 = trajectory.get(point2Pos);
        return (float) Math.sqrt((point1.x - point2.x) * (point1.x - point2.x) + (point1.y - point2.y) * (point1.y - point2.y) + (point1.z - point2.z) * (point1.z - point2.z));
    }

    /**
     * Changes the list's Vector3 objects in place, and needs at least four points before anything
     * is checked. When point jumps away from pastPoint, point is replaced by the midpoint of
     * pastPoint and nextPoint. If the next pair also jumps, both point and nextPoint get the
     * midpoint of pastPoint and nextNextPoint. For example, (0,0,0),(20,0,0),(2,0,0),(3,0,0) turns
     * the second point into (1,0,0). Later iterations see the corrected values.
     */
    public static void checkTrajectory(List<Vector3> trajectory) {
        for (int i = 1; i < trajectory.size() - 2; i++) {
            Vector3 pastPoint = trajectory.get(i-1);
            Vector3 point = trajectory.get(i);
            Vector3 nextPoint = trajectory.get(i+1);
            Vector3 nextNextPoint = trajectory.get(i+2);

            if (isTrajectoryFault(pastPoint, point)) {
                if (!isTrajectoryFault(nextPoint, nextNextPoint)) {
                    point.x = (pastPoint.x + nextPoint.x)/2;
                    point.y = (pastPoint.y + nextPoint.y)/2;
                    point.z = (pastPoint.z + nextPoint.z)/2;
                } else {
                    point.x = (pastPoint.x + nextNextPoint.x)/2;
                    point.y = (pastPoint.y + nextNextPoint.y)/2;
                    point.z = (pastPoint.z + nextNextPoint.z)/2;

                    nextPoint.x = (pastPoint.x + nextNextPoint.x)/2;
                    nextPoint.y = (pastPoint.y + nextNextPoint.y)/2;
                    nextPoint.z = (pastPoint.z + nextNextPoint.z)/2;
                }
            }
        }
    }

    private static final boolean isTrajectoryFault(Vector3 pastPoint, Vector3 point) {
        boolean isFault = false;
        float diffX = Math.abs(pastPoint.x - point.x);
        float diffY = Math.abs(pastPoint.y - point.y);
        float diffZ = Math.abs(pastPoint.z - point.z);
        if (diffX > MAX_OFFSET || diffY > MAX_OFFSET || diffZ > MAX_OFFSET) {
            isFault = true;
            Log.d("dbg", "TRAJECTORY FAULT");
        }

        return isFault;
    }

    /**
     * The int layout of the read pixels has bits 16-23 and 0-7 swapped compared with the int
     * colour format Bitmap.createBitmap expects, so the loop swaps those bytes. It also writes row
     * i to row h-i-1, because GL rows start at the bottom while bitmap rows start at the top. The
     * RGB_565 bitmap keeps no alpha.
     */
    private static Bitmap savePixels(int x, int y, int w, int h, GL10 gl) {
        int b[] = new int[w * h];
        int bt[] = new int[w * h];
        IntBuffer ib = IntBuffer.wrap(b);
        ib.position(0);
        gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

        /*
         * remember, that OpenGL bitmap is incompatible with Android bitmap and so,
         * some correction need.
         */
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                int pix = b[i * w + j];
                int pb = (pix >> 16) & 0xff;
                int pr = (pix << 16) & 0xff0000;
                int pix1 = (pix & 0xff00ff00) | pr | pb;
                bt[(h - i - 1) * w + j] = pix1;
            }
        }

        return Bitmap.createBitmap(bt, w, h, Bitmap.Config.RGB_565);
    }

    /**
     * screenshotName is set before the file is opened. The index only advances once the stream has
     * opened, so a failed open reuses the same number next time. IO errors are printed, not
     * thrown.
     */
    public static void savePNG(int x, int y, int w, int h, GL10 gl) {
        Bitmap bmp = savePixels(x, y, w, h, gl);
        try {
            screenshotName = "/mnt/sdcard/screenshot_" + screenshotIndex + ".png";
            FileOutputStream fos = new FileOutputStream(screenshotName);
            screenshotIndex++;
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cosine of the angle between two 2D vectors. (1,0) and (0,1) give 0. If either vector has
     * zero length, 0/0 gives NaN.
     */
    public static float calculateCosAngle(float x1, float y1, float x2, float y2) {
        float num = x1 * x2 + y1 * y2;
        float den = (float) (Math.sqrt(x1 * x1 + y1 * y1) * Math.sqrt(x2 * x2 + y2 * y2));
        return num / den;
    }

    /**
     * Angle between two 3D vectors in degrees, from acos of the normalised dot product. (1,0,0)
     * and (1,1,0) give acos(1/√2) = 45.
     */
    public static float calculateAngle(Vector3 v1, Vector3 v2) {
        float num = v1.x * v2.x + v1.y * v2.y + v1.z * v2.z;
        float den = (float) (Math.sqrt(v1.x * v1.x + v1.y * v1.y + v1.z * v1.z) * Math.sqrt(v2.x * v2.x + v2.y * v2.y + v2.z * v2.z));
        return (float) (Math.acos(num / den) * 180f / Math.PI);
    }
}
