/*
 * Sets up three looping fish swim paths in a 3D scene, decides which fish objects ride each path,
 * and forwards per-frame drawing and pick rays to all three. The constructor builds the paths from
 * Catmull-Rom splines. init then stores the fish array and the auto-fill flag and assigns fish.
 * autoFillFish later reassigns fish from that stored array, so init must come first. Assignment
 * either copies a fixed layout by array index or, when auto-fill is on and some fish are hidden,
 * picks random visible fish with replacement.
 */
package com.evmevia.losttemple.scene.fish;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.evmevia.losttemple.structure.GLSingleObject;

import java.util.ArrayList;

public class GLFishes {
    /**
     * Fish slots per path in random mode. The fixed layout in setFishes uses the same counts: 6, 5
     * and 3.
     */
    private static final int TRAJECTORY_1_FISH_COUNT = 6;
    private static final int TRAJECTORY_2_FISH_COUNT = 5;
    private static final int TRAJECTORY_3_FISH_COUNT = 3;

    /**
     * Passed to every spline's getPath, so all three paths are sampled with the same setting.
     */
    private static final int INTERVAL = 15;
    /**
     * Movement and acceleration timings handed to the trajectory built with them. The first two
     * sets are equal and the third set is larger.
     */
    private static final int MAX_MOVEMENT_TIME_1 = 200;
    private static final int MIN_MOVEMENT_TIME_1 = 40;
    private static final int ACCELERATE_TIME_1 = 10;

    private static final int MAX_MOVEMENT_TIME_2 = 200;
    private static final int MIN_MOVEMENT_TIME_2 = 40;
    private static final int ACCELERATE_TIME_2 = 10;

    private static final int MAX_MOVEMENT_TIME_3 = 300;
    private static final int MIN_MOVEMENT_TIME_3 = 80;
    private static final int ACCELERATE_TIME_3 = 20;

    /**
     * Kept whole, hidden fish included, because setFishes refers to fish by their position in it.
     * The fixed layout reads indices 0 to 8, so the array needs at least nine entries.
     */
    private GLSingleObject[] mAllFishes;
    private boolean mAutoFill;

    /**
     * Public paths, each assigned in initTrajectories. mTrajectory2 is built from the first spline
     * block there.
     */
    public GLFishTrajectory mTrajectory1;
    public GLFishTrajectory mTrajectory2;
    public GLFishTrajectory mTrajectory3;

    public GLFishes() {
        initTrajectories();
    }

    /**
     * The varargs array is stored as given and fish are assigned immediately.
     */
    public void init(boolean autoFill, GLSingleObject... fishes) {
        mAllFishes = fishes;
        mAutoFill = autoFill;
        setFishes();
    }

    /**
     * Rebuilds every path's fish list. The random branch runs only when auto-fill is on and at
     * least one fish is not drawn. With auto-fill off, or with every fish visible, the fixed
     * layout is used even if it places hidden fish.
     */
    private void setFishes() {
        // The visible fish, in array order, form the pool for the second and third paths.
        ArrayList<GLSingleObject> enabledFishesAll = new ArrayList<GLSingleObject>();
        for (int i = 0; i < mAllFishes.length; i++) {
            GLSingleObject fish = mAllFishes[i];
            if (fish.isDraw()) {
                enabledFishesAll.add(fish);
            }
        }

        if (mAutoFill && enabledFishesAll.size() != mAllFishes.length) {
            // Fishes 6 and 7 are never placed on the first trajectory
            ArrayList<GLSingleObject> enabledFishes1 = new ArrayList<GLSingleObject>();
            for (int i = 0; i < mAllFishes.length; i++) {
                GLSingleObject fish = mAllFishes[i];
                if (fish.isDraw() && i != 6 && i != 7) {
                    enabledFishes1.add(fish);
                }
            }

            // If only fish 6 and/or 7 are visible, this pool is empty. The first path then gets no
            // fish, while the other two still pick from the full pool.
            if (enabledFishes1.size() > 0) {
                ArrayList<GLSingleObject> traj1Fishes = new ArrayList<GLSingleObject>();
                // Picks are with replacement, so one visible fish can fill every slot. For
                // example, with only fish 2 visible, all six entries are fish 2.
                for (int i = 0; i < TRAJECTORY_1_FISH_COUNT; i++) {
                    traj1Fishes.add(randFish(enabledFishes1));
                }
                GLSingleObject[] traj1FishesArray = new GLSingleObject[traj1Fishes.size()];
                traj1Fishes.toArray(traj1FishesArray);
                mTrajectory1.setFishes(traj1FishesArray);
            } else {
                // An empty varargs call, so the path is given a zero-length array.
                mTrajectory1.setFishes();
            }

            // Both remaining paths share the full visible pool, so fish 6 and 7 can appear on
            // them.
            if (enabledFishesAll.size() > 0) {
                ArrayList<GLSingleObject> traj2Fishes = new ArrayList<GLSingleObject>();
                for (int i = 0; i < TRAJECTORY_2_FISH_COUNT; i++) {
                    traj2Fishes.add(randFish(enabledFishesAll));
                }
                GLSingleObject[] traj2FishesArray = new GLSingleObject[traj2Fishes.size()];
                traj2Fishes.toArray(traj2FishesArray);
                mTrajectory2.setFishes(traj2FishesArray);

                ArrayList<GLSingleObject> traj3Fishes = new ArrayList<GLSingleObject>();
                for (int i = 0; i < TRAJECTORY_3_FISH_COUNT; i++) {
                    traj3Fishes.add(randFish(enabledFishesAll));
                }
                GLSingleObject[] traj3FishesArray = new GLSingleObject[traj3Fishes.size()];
                traj3Fishes.toArray(traj3FishesArray);
                mTrajectory3.setFishes(traj3FishesArray);
            } else {
                mTrajectory2.setFishes();
                mTrajectory3.setFishes();
            }

        } else {
            // The fixed layout repeats fish within and across paths. For example, index 3 appears
            // three times on the first path and once on the second. Like the random mode, it keeps
            // fish 6 and 7 off the first path.
            mTrajectory1.setFishes(mAllFishes[0], mAllFishes[3], mAllFishes[0], mAllFishes[8],
                    mAllFishes[3], mAllFishes[3]);
            mTrajectory2.setFishes(mAllFishes[1], mAllFishes[6], mAllFishes[5], mAllFishes[4],
                    mAllFishes[3]);
            mTrajectory3.setFishes(mAllFishes[4], mAllFishes[7], mAllFishes[5]);
        }
    }

    private GLSingleObject randFish(ArrayList<GLSingleObject> fishes) {
        // Picks land in [0, size) and are truncated, so every index gets the same weight. With
        // size 4, index 0 covers [0, 1) and index 3 covers [3, 4). With size 1 the pick is always 0.
        float rand = (float) Math.random() * fishes.size();
        int randPos = (int) rand;
        // This keeps the index inside the list even if float rounding reaches the upper bound.
        if (randPos > fishes.size() - 1) {
            randPos = fishes.size() - 1;
        }
        return fishes.get(randPos);
    }

    /**
     * Each block adds a loop of control points and repeats its first three points at the end. A
     * Catmull-Rom curve passes only through its inner points and uses the outer ones to shape the
     * tangents. The sampled path therefore runs from the second point back to that same point and
     * joins itself smoothly. Without the repeated points, the loop would end short of its start.
     */
    private void initTrajectories() {
        {
            CatmullRomSpline spline = new CatmullRomSpline();
            spline.add(new Vector3(-1.0043F, -4.1656F, 0.8086F));
            spline.add(new Vector3(-2.9806F, -4.0083F, 0.4778F));
            spline.add(new Vector3(-4.0527925F, -3.5604007F, -1.2981079F));
            spline.add(new Vector3(-2.9978054F, -2.448106F, -2.6278486F));
            spline.add(new Vector3(-1.050191F, -2.068517F, -3.454594F));
            spline.add(new Vector3(0.8704F, -2.1336F, -4.4353F));
            spline.add(new Vector3(1.5720072F, -1.6864161F, -6.269937F));
            spline.add(new Vector3(0.19842292F, -1.5487474F, -7.769714F));
            spline.add(new Vector3(-1.870943F, -1.5893891F, -8.261859F));
            spline.add(new Vector3(-3.1883187F, -1.5599976F, -6.985826F));
            spline.add(new Vector3(-1.9291553F, -1.5446266F, -5.349467F));
            spline.add(new Vector3(-0.94305474F, -2.5311847F, -4.12324F));
            spline.add(new Vector3(-0.19861923F, -3.276609F, -2.3546293F));
            spline.add(new Vector3(1.5196075F, -3.7916503F, -1.3919139F));
            spline.add(new Vector3(0.7123F, -4.0853F, 0.3801F));
            spline.add(new Vector3(-1.0043F, -4.1656F, 0.8086F));
            spline.add(new Vector3(-2.9806F, -4.0083F, 0.4778F));
            spline.add(new Vector3(-4.0527925F, -3.5604007F, -1.2981079F));
            // Built from this block's points, using the _1 timings, which equal the _2 ones.
            mTrajectory2 = new GLFishTrajectory(spline.getPath(INTERVAL));
            mTrajectory2.setMaxMovementTime(MAX_MOVEMENT_TIME_1);
            mTrajectory2.setMinMovementTime(MIN_MOVEMENT_TIME_1);
            mTrajectory2.setAccelerateTime(ACCELERATE_TIME_1);
        }

        {
            CatmullRomSpline spline = new CatmullRomSpline();
            spline.add(new Vector3(-5.8776F, -2.2318F, -2.8143F));
            spline.add(new Vector3(-5.5499F, -1.7459F, -3.5611F));
            spline.add(new Vector3(-4.6302F, -1.5408F, -4.1176F));
            spline.add(new Vector3(-3.3611F, -1.5156F, -4.6456F));
            spline.add(new Vector3(-2.1536F, -1.5139F, -5.0049F));
            spline.add(new Vector3(-0.8614F, -1.3795F, -4.8477F));
            spline.add(new Vector3(0.3198F, -1.3231F, -4.7493F));
            spline.add(new Vector3(1.6657F, -1.5761F, -5.1445F));
            spline.add(new Vector3(2.7759F, -1.9233F, -4.9316F));
            spline.add(new Vector3(3.2502F, -2.1897F, -4.2088F));
            spline.add(new Vector3(2.9216F, -2.2885F, -3.1547F));
            spline.add(new Vector3(2.0626F, -2.295F, -2.2186F));
            spline.add(new Vector3(0.9326F, -2.2672F, -1.5409F));
            spline.add(new Vector3(-0.2089F, -2.2631F, -1.2616F));
            spline.add(new Vector3(-1.3886F, -2.2339F, -1.432F));
            spline.add(new Vector3(-2.6778F, -2.1521F, -1.8559F));
            spline.add(new Vector3(-3.885F, -2.1081F, -2.3022F));
            spline.add(new Vector3(-4.8183F, -2.1923F, -2.5397F));
            spline.add(new Vector3(-5.8776F, -2.2318F, -2.8143F));
            spline.add(new Vector3(-5.5499F, -1.7459F, -3.5611F));
            spline.add(new Vector3(-4.6302F, -1.5408F, -4.1176F));
            // This block lists eighteen distinct points before the repeat, against fifteen in the
            // other two blocks.
            mTrajectory1 = new GLFishTrajectory(spline.getPath(INTERVAL));
            mTrajectory1.setMaxMovementTime(MAX_MOVEMENT_TIME_2);
            mTrajectory1.setMinMovementTime(MIN_MOVEMENT_TIME_2);
            mTrajectory1.setAccelerateTime(ACCELERATE_TIME_2);
        }

        {
            CatmullRomSpline spline = new CatmullRomSpline();
            spline.add(new Vector3(-6.6711F, -1.4855F, -7.7655F));
            spline.add(new Vector3(-4.90256F, -1.2663847F, -9.209751F));
            spline.add(new Vector3(-2.7680123F, -1.2627406F, -10.431213F));
            spline.add(new Vector3(-0.37997627F, -1.3071234F, -11.169372F));
            spline.add(new Vector3(1.9978915F, -1.3419486F, -11.12197F));
            spline.add(new Vector3(4.297682F, -1.4135966F, -10.19394F));
            spline.add(new Vector3(6.155585F, -1.5867146F, -8.596887F));
            spline.add(new Vector3(7.020192F, -1.8497688F, -6.4225583F));
            spline.add(new Vector3(5.364226F, -1.8105395F, -5.2964244F));
            spline.add(new Vector3(3.6049535F, -1.237601F, -6.604812F));
            spline.add(new Vector3(1.3621204F, -1.004396F, -7.204701F));
            spline.add(new Vector3(-1.1249554F, -1.0291214F, -6.936676F));
            spline.add(new Vector3(-3.5136542F, -1.2199888F, -6.1527057F));
            spline.add(new Vector3(-5.7132716F, -1.6888204F, -5.249438F));
            spline.add(new Vector3(-7.1838384F, -1.8490618F, -6.642916F));
            spline.add(new Vector3(-6.6711F, -1.4855F, -7.7655F));
            spline.add(new Vector3(-4.90256F, -1.2663847F, -9.209751F));
            spline.add(new Vector3(-2.7680123F, -1.2627406F, -10.431213F));
            // Takes the third, larger set of timings.
            mTrajectory3 = new GLFishTrajectory(spline.getPath(INTERVAL));
            mTrajectory3.setMaxMovementTime(MAX_MOVEMENT_TIME_3);
            mTrajectory3.setMinMovementTime(MIN_MOVEMENT_TIME_3);
            mTrajectory3.setAccelerateTime(ACCELERATE_TIME_3);
        }
    }

    /**
     * Draws all three paths with the same frame delta in a fixed order. It then re-applies the
     * scene camera's matrices to gl, so any drawing after this call starts from the scene view.
     */
    public void draw(GL10 gl, Camera sceneCamera, float delta) {
        mTrajectory1.draw(gl, sceneCamera, delta);
        mTrajectory2.draw(gl, sceneCamera, delta);
        mTrajectory3.draw(gl, sceneCamera, delta);
        sceneCamera.apply(gl);
    }

    /**
     * Offers the same pick ray to every path in turn. No result comes back, so a later path still
     * receives the ray even if an earlier one reacted to it.
     */
    public void onClick(Ray ray) {
        mTrajectory1.onClick(ray);
        mTrajectory2.onClick(ray);
        mTrajectory3.onClick(ray);
    }

    /**
     * Changes the mode and reassigns every path at once, so random picks are re-rolled even when
     * the flag is unchanged. init must have stored the fish array before this is called.
     */
    public void autoFillFish(boolean enabled) {
        mAutoFill = enabled;
        setFishes();
    }
}
