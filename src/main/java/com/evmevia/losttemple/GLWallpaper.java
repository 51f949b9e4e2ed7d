/*
 * Runs a libGDX live-wallpaper scene made of many independent scene parts, each handed its meshes
 * or textures once and then drawn every frame in a fixed back-to-front order. Construction and
 * create() prepare only cheap state; the full model load is deferred to the third render call, and
 * the logo is shown until it finishes. Each later frame advances the motion controller's camera,
 * draws the lower layers under the bottom ambient colour and the sea and island under the top one,
 * and raises emission around self-lit parts. Preference callbacks only mark updates as pending;
 * render applies them after a short frame countdown, and touch callbacks feed the camera and click
 * picking.
 */
package com.evmevia.losttemple;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.eightbitmage.gdxlw.LibdgxWallpaperListener;
import com.evmevia.losttemple.scene.GLBottom;
import com.evmevia.losttemple.scene.GLCorals;
import com.evmevia.losttemple.scene.GLCrab;
import com.evmevia.losttemple.scene.GLIdol;
import com.evmevia.losttemple.scene.GLIsland;
import com.evmevia.losttemple.scene.GLOcean;
import com.evmevia.losttemple.scene.GLPlant;
import com.evmevia.losttemple.scene.GLQuetzal;
import com.evmevia.losttemple.scene.GLRays;
import com.evmevia.losttemple.scene.GLSky;
import com.evmevia.losttemple.scene.GLStars;
import com.evmevia.losttemple.scene.GLSun;
import com.evmevia.losttemple.scene.bird.GLBirds;
import com.evmevia.losttemple.scene.bubble.GLBubbles;
import com.evmevia.losttemple.scene.coins.GLCoins;
import com.evmevia.losttemple.scene.fish.GLFishes;
import com.evmevia.losttemple.structure.GLObjects;
import com.evmevia.losttemple.structure.GLTextures;

/**
 * Acts as the libGDX application, the wallpaper offset listener and the preference listener at
 * once, so the host lifecycle, launcher scrolling and settings changes all mutate the same fields
 * that render reads.
 */
public class GLWallpaper implements ApplicationListener, LibdgxWallpaperListener, WallpaperPreferences.PreferenceListener {
    // Emission
    private static final int EMISSION_MAX = 100;
    private static final int EMISSION_MIN = 50;
    // Debug
    private static final boolean DEBUG_COLOR = false;
    private static final boolean DEBUG_FPS = false;
    private static final boolean DEBUG_SCREENSHOT = false;

    /**
     * The counter is reset to this value by every update request, so several settings changed
     * within a few frames are applied together; render sees 3, 2, 1 and applies when it reaches 0,
     * on the third frame after the last request.
     */
    private static final int UPDATE_TIMEOUT = 3; // Frames to wait before applying pending updates
    /**
     * render decrements this 3 to 2 to 1 to 0 and calls load() only on the third call, so the
     * first two frames only clear the screen and draw the stage with the logo before the long load
     * blocks.
     */
    private static final int RENDER_DELAY = 3; // Frames shown on the GL surface before the scene is loaded

    /**
     * Set by the update, dispose and auto-fill callbacks and cleared by render once
     * mObjects.update() has run.
     */
    private boolean mIsNeedToUpdateScreen;
    /**
     * Actor names given to the loader and logo Image actors.
     */
    private static String LOADER = "loader";
    private static String LOGO = "logo";
    /**
     * Overlay stage drawn after the 3D scene in every frame; null until the first resize, which
     * rebuilds it at the new size.
     */
    private Stage mStage;
    /**
     * Shown only during a pending update whose GLObjects work is reported as time consuming, and
     * hidden when that update is applied or on resize.
     */
    private Image mLoaderImage;
    // For updating textures
    private int updateGLTimeout = UPDATE_TIMEOUT;
    // Is loaded GdxGlModels
    private boolean mIsLoaded;
    // Blocks applying pending updates while set
    public static boolean UPDATE_BLOCKED = false;
    /**
     * Visible from create() until load() ends, so it covers the frames before the scene exists.
     */
    private Image mLogoImage;
    private int screenHeight;
    private int screenWidth;
    /**
     * Stored by setIsPreview and only consumed in resize, where it is passed to the motion
     * controller.
     */
    private boolean mIsPreview;
    /**
     * Rebuilt on each resize and bound to the current camera through CameraGroupStrategy; used to
     * draw bubbles and the sun.
     */
    private DecalBatch mDecalBatch;
    /**
     * Target frames per second for the end-of-frame wait; zero or a negative value turns the wait
     * off.
     */
    private int mFpsLimit;
    /**
     * Monitor used only for a timed wait in render; nothing in this class notifies it, so each
     * wait lasts its full timeout unless interrupted.
     */
    private final Object pauseSyncObject = new Object();

    // Time of day cycle
    // evening
    private static final float[] EVENING_TOP_COLOR = {215, 130, 15};
    private static final float[] EVENING_BOTTOM_COLOR = {221, 153, 72};
    /**
     * The source arrays are float, so dividing by 255 is floating division: 215 / 255 gives about
     * 0.84; with int arrays every component below 255 would truncate to 0.
     */
    private final Color mEveningTopColor = new Color(
            EVENING_TOP_COLOR[0] / 255,
            EVENING_TOP_COLOR[1] / 255,
            EVENING_TOP_COLOR[2] / 255, 1.0f);
    private final Color mEveningBottomColor = new Color(
            EVENING_BOTTOM_COLOR[0] / 255,
            EVENING_BOTTOM_COLOR[1] / 255,
            EVENING_BOTTOM_COLOR[2] / 255, 1.0f);
    // day
    private static final float[] DAY_TOP_COLOR = {255, 255, 255};
    /**
     * All-white day colours give full ambient light, so day parts show their own texture colours
     * unchanged.
     */
    private static final float[] DAY_BOTTOM_COLOR = {255, 255, 255};
    private final Color mDayTopColor = new Color(
            DAY_TOP_COLOR[0] / 255,
            DAY_TOP_COLOR[1] / 255,
            DAY_TOP_COLOR[2] / 255, 1.0f);
    private final Color mDayBottomColor = new Color(
            DAY_BOTTOM_COLOR[0] / 255,
            DAY_BOTTOM_COLOR[1] / 255,
            DAY_BOTTOM_COLOR[2] / 255, 1.0f);
    // morning
    private static final float[] MORNING_TOP_COLOR = {250, 130, 175};
    private static final float[] MORNING_BOTTOM_COLOR = {255, 133, 153};
    private final Color mMorningTopColor = new Color(
            MORNING_TOP_COLOR[0] / 255,
            MORNING_TOP_COLOR[1] / 255,
            MORNING_TOP_COLOR[2] / 255, 1.0f);
    private final Color mMorningBottomColor = new Color(
            MORNING_BOTTOM_COLOR[0] / 255,
            MORNING_BOTTOM_COLOR[1] / 255,
            MORNING_BOTTOM_COLOR[2] / 255, 1.0f);
    // night
    private static final float[] NIGHT_TOP_COLOR = {0, 80, 200};
    /**
     * Night has no red and low green, e.g. 80 / 255 ≈ 0.31, tinting every lit part blue.
     */
    private static final float[] NIGHT_BOTTOM_COLOR = {0, 60, 180};
    private final Color mNightTopColor = new Color(
            NIGHT_TOP_COLOR[0] / 255,
            NIGHT_TOP_COLOR[1] / 255,
            NIGHT_TOP_COLOR[2] / 255, 1.0f);
    private final Color mNightBottomColor = new Color(
            NIGHT_BOTTOM_COLOR[0] / 255,
            NIGHT_BOTTOM_COLOR[1] / 255,
            NIGHT_BOTTOM_COLOR[2] / 255, 1.0f);

    /**
     * Ambient colour for the ocean and island layers; mBottomColor is used for the lower layers.
     * Both are null until updateTimeOfDay first runs in load(), and render uses them only after
     * that.
     */
    private Color mTopColor;
    private Color mBottomColor;

    private final GLObjects mObjects; // Models, textures and model params
    /**
     * Owns the camera; render advances it by the frame delta, and touch, fling, drag and
     * launcher-offset events only set its targets or velocities.
     */
    private final SceneMotionController mMotionController;
    private GLSun mSun;
    private GLOcean mOcean;
    private GLIsland mIsland;
    private GLSky mSky;
    private GLCrab mCrab;
    private GLFishes mFishes;
    private GLCorals mCorals;
    private GLStars mStars;
    private GLBottom mBottom;
    private GLBubbles mBubble;
    private GLRays mRays;
    private GLBirds mBirds;
    private GLCoins mCoins;
    private GLPlant mPlant;
    private GLQuetzal mQuetzal;
    private GLIdol mIdol;
    private GLLighting mLighting;

    /**
     * Counts down from RENDER_DELAY and stays at 0 afterwards, which gates all scene drawing and
     * the one call to load().
     */
    private int mRenderDelay;
    /**
     * Auto-fill requests only set this; the fish refill itself runs inside render when the pending
     * update is applied.
     */
    private boolean mIsNeedToUpdateAutoFillFish;
    private final WallpaperPreferences mPrefs;

    private SpriteBatch sb;
    private BitmapFont bf;


    /**
     * Builds the preferences helper with this object as listener, then creates every scene part
     * without data; no model is loaded here, textures come in create() and meshes in load().
     */
    public GLWallpaper(Context context, SharedPreferences prefs) {
        mPrefs = new WallpaperPreferences(this, context, prefs);
        mObjects = new GLObjects(context);
        // Default paths must be set before create() and load() read anything through mObjects.
        mObjects.setDefaultPath(mPrefs.getDefaultTexturesPath(), mPrefs.getDefaultObjectsPath());

        // Models for render
        mIsNeedToUpdateScreen = false;
        mMotionController = new SceneMotionController();
        mSun = new GLSun();
        mOcean = new GLOcean();
        mIsland = new GLIsland();
        mSky = new GLSky();
        mCrab = new GLCrab();
        mFishes = new GLFishes();
        mCorals = new GLCorals();
        mStars = new GLStars();
        mBottom = new GLBottom();
        mBubble = new GLBubbles();
        mRays = new GLRays();
        mBirds = new GLBirds();
        mCoins = new GLCoins();
        mPlant = new GLPlant();
        mQuetzal = new GLQuetzal();
        mIdol = new GLIdol();

        mLighting = new GLLighting();

        mRenderDelay = RENDER_DELAY; // Rendering Delay for creating texture functionality
    }

    @Override
    public void create() {
        // The loader and logo textures must exist before the two Image actors below are built from
        // them.
        mObjects.loadStaticTextures(); // Load static textures early

        mLoaderImage = new Image(LOADER, mObjects.getTexture(GLTextures.TXT_LOADER).getTexture()); // loader
        mIsLoaded = false;
        mLogoImage = new Image(LOGO, mObjects.getTexture(GLTextures.TXT_LOGO).getTexture()); // CorporateLogo
        mLogoImage.visible = true;
        mPrefs.updatePowerFps();
    }

    /**
     * Loads every model and texture through mObjects, then passes each scene part the objects it
     * draws; it runs once from render and must finish before any scene part is drawn.
     */
    private void load() {
        // Models for render
        mObjects.load();

        mSky.init(mObjects.get(GLObjects.OBJ_SKY));
        mCrab.init(mObjects.get(GLObjects.OBJ_CRAB));
        // Sets the sun type and the two ambient colours from the stored preference, which render
        // needs from the first scene frame on.
        updateTimeOfDay(mPrefs.getTimeType());
        mSun.init(mObjects.getTexture(GLTextures.TXT_SUN),
                mObjects.getTexture(GLTextures.TXT_ADD_MOON));
        mOcean.init(mObjects.get(GLObjects.OBJ_OCEAN_FAR), mObjects.get(GLObjects.OBJ_OCEAN_NEAR));
        mIsland.init(mObjects.get(GLObjects.OBJ_MONUMENTS_LEFT),
                mObjects.get(GLObjects.OBJ_CATAMARAN), mObjects.get(GLObjects.OBJ_MONUMENTS_MIDDLE),
                mObjects.get(GLObjects.OBJ_GROUND), mObjects.get(GLObjects.OBJ_GRASS),
                mObjects.get(GLObjects.OBJ_PALMS),
                mObjects.get(GLObjects.OBJ_MONUMENTS_LIGHT), mObjects.get(GLObjects.OBJ_FIRE));
        mFishes.init(mPrefs.autoFillFish(),
                mObjects.get(GLObjects.OBJ_FISH_1),
                mObjects.get(GLObjects.OBJ_FISH_2),
                mObjects.get(GLObjects.OBJ_FISH_3),
                mObjects.get(GLObjects.OBJ_FISH_4),
                mObjects.get(GLObjects.OBJ_FISH_5),
                mObjects.get(GLObjects.OBJ_FISH_6),
                mObjects.get(GLObjects.OBJ_FISH_7),
                mObjects.get(GLObjects.OBJ_FISH_8),
                mObjects.get(GLObjects.OBJ_FISH_9));
        mCorals.init(mObjects.get(GLObjects.OBJ_CORAL_RED),
                mObjects.get(GLObjects.OBJ_CORAL_GREEN),
                mObjects.get(GLObjects.OBJ_CORAL_PINK),
                mObjects.get(GLObjects.OBJ_CORAL_BLUE));
        mStars.init(mObjects.get(GLObjects.OBJ_STAR_GREEN),
                mObjects.get(GLObjects.OBJ_STAR_PURPLE),
                mObjects.get(GLObjects.OBJ_STAR_RED_1),
                mObjects.get(GLObjects.OBJ_STAR_RED_2));
        mBottom.init(mObjects.get(GLObjects.OBJ_BOTTOM_NEAR),
                mObjects.get(GLObjects.OBJ_BOTTOM_FAR),
                mObjects.get(GLObjects.OBJ_PILLARS), mObjects.get(GLObjects.OBJ_PILLARS_DNO),
                mObjects.get(GLObjects.OBJ_STAIRS),
                mObjects.get(GLObjects.OBJ_STAIRS_LIGHT));
        mBubble.init(mObjects.getTexture(GLTextures.TXT_BUBBLE_1),
                mObjects.getTexture(GLTextures.TXT_BUBBLE_2),
                mObjects.getTexture(GLTextures.TXT_BUBBLE_3));
        mRays.init(mObjects.get(GLObjects.OBJ_RAYS_1), mObjects.get(GLObjects.OBJ_RAYS_2));
        mBirds.init(mObjects.get(GLObjects.OBJ_BIRD));
        mCoins.init(mObjects.get(GLObjects.OBJ_COINS_ANIM), mObjects.get(GLObjects.OBJ_COINS_CLEAR),
                mObjects.get(GLObjects.OBJ_COINS_SAND), mObjects.get(GLObjects.OBJ_COINS_SHADOW_1),
                mObjects.get(GLObjects.OBJ_COINS_SHADOW_2),
                mObjects.get(GLObjects.OBJ_FLARE_COIN), mObjects.get(GLObjects.OBJ_NECKLACE),
                mObjects.get(GLObjects.OBJ_FLARE_NECKLACE),
                mObjects.get(GLObjects.OBJ_STONE));
        mPlant.init(mObjects.get(GLObjects.OBJ_PLANT_KUST_1), mObjects.get(GLObjects.OBJ_PLANT_KUST_2),
                mObjects.get(GLObjects.OBJ_PLANT_KUST_3), mObjects.get(GLObjects.OBJ_PLANT_KUST_4),
                mObjects.get(GLObjects.OBJ_PLANT_KUST_5),
                mObjects.get(GLObjects.OBJ_PLANT_LOPUH), mObjects.get(GLObjects.OBJ_PLANT_LOPUH_1), mObjects.get(GLObjects.OBJ_PLANT_LOPUH_SMALL), mObjects.get(GLObjects.OBJ_PLANT_TRAVA), mObjects.get(GLObjects.OBJ_PLANT_TRAVA_1), mObjects.get(GLObjects.OBJ_PLANT_TRAVA_2), mObjects.get(GLObjects.OBJ_PLANT_REPLACE));
        mQuetzal.init(mObjects.get(GLObjects.OBJ_QUETZAL_BODY), mObjects.get(GLObjects.OBJ_QUETZAL_HEAD), mObjects.get(GLObjects.OBJ_QUETZAL_HEAD_NIGHT));
        mIdol.init(mObjects.get(GLObjects.OBJ_IDOL_BODY), mObjects.get(GLObjects.OBJ_IDOL_POSTAMENT), mObjects.get(GLObjects.OBJ_IDOL_GLOW));

        // The scene is ready, so the logo overlay is no longer drawn.
        mLogoImage.visible = false;
    }

    @Override
    public void dispose() {
        mObjects.dispose();
        if (mStage != null) {
            mStage.dispose();
        }
        if (mDecalBatch != null) {
            mDecalBatch.dispose();
        }

        mPrefs.dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void render() {
        // Start time of the frame, compared at the end against the FPS budget.
        long startRenderTime = System.currentTimeMillis();

        GL10 gl = Gdx.gl10;
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_ALPHA);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // Rendering Delay for creating texture functionality
        if (mRenderDelay > 0) {
            // Stops at zero, so the check below stays true on every later frame.
            --mRenderDelay;
        }

        if (mRenderDelay == 0) {
            // load() runs once; later frames skip straight to drawing.
            if (!mIsLoaded) {
                load();
                mIsLoaded = true;
            }

            float delta = Gdx.graphics.getDeltaTime();
            // A gap longer than 0.7 s, such as after the wallpaper was hidden, is treated as no
            // elapsed time so animations do not jump forward.
            if (delta > 0.7f) delta = 0;
            mMotionController.update(delta);
            // The camera is applied before any part is drawn so every layer uses this frame's
            // view.
            mMotionController.camera.apply(gl);

            // When the motion controller reports a changed vertical offset it is stored in the
            // preferences once and the flag is cleared, so later frames do not write it again.
            if (mMotionController.isNeedToStoreVertOffset) {
                mPrefs.storeVerticalOffset(mMotionController.vertOffset);
                mMotionController.isNeedToStoreVertOffset = false;
            }

            mLighting.enable(gl);
            // Sky
            mLighting.updateEmission(gl, EMISSION_MAX);
            mSky.draw(gl, delta);
            mLighting.updateEmission(gl, EMISSION_MIN);

            // Bottom 1
            mLighting.updateAmbient(gl, mBottomColor);
            // Lower layers are drawn under the bottom ambient colour in a fixed order: bottom,
            // stars, plant replacement, gemstone light, rest of the bottom, pillars and so on;
            // each part is drawn over those already drawn.
            mBottom.drawBefore(gl, delta);
            if (mPrefs.isStarsEnabled) {
                mStars.drawBefore(gl, delta);
            }

            if (!mPrefs.isUnderwaterPlantsEnabled) {
                // With underwater plants turned off, a replacement model is drawn in their place.
                mPlant.drawReplace(gl);
            }

            if (mPrefs.isGemstoneEnabled) {
                mLighting.updateEmission(gl, EMISSION_MAX);
                // The gemstone light is drawn at full emission so it looks self-lit, then emission
                // drops back for the rest of the bottom.
                mBottom.drawLight(gl);
                mLighting.updateEmission(gl, EMISSION_MIN);
            }
            mBottom.drawAfter(gl, delta);

            if (mPrefs.isPillarsEnabled) {
                mBottom.drawPillars(gl);
            }

            if (mPrefs.isStarsEnabled) {
                mStars.drawAfter(gl, delta);
            }

            // The idol is always drawn; only its glow depends on the gemstone setting.
            mIdol.draw(gl, mMotionController.camera, delta);

            if (mPrefs.isUnderwaterPlantsEnabled) {
                mPlant.drawIdolPlant(gl, mMotionController.camera, delta);
            }

            if (mPrefs.isGemstoneEnabled) {
                mLighting.updateEmission(gl, EMISSION_MAX);
                mIdol.drawGlow(gl, mMotionController.camera, mMotionController.posKoef, delta);
                mLighting.updateEmission(gl, EMISSION_MIN);
            }

            if (mPrefs.isBgCoralsEnabled) {
                mCorals.drawBg(gl);
            }
            if (mPrefs.isPinkCoralsEnabled) {
                mCorals.drawPink(gl);
            }

            if (mPrefs.isUnderwaterPlantsEnabled) {
                mPlant.draw(gl, mMotionController.camera, delta);
            }

            if (mPrefs.isCoinsEnabled) {
                mCoins.drawCoins(gl, mMotionController.camera, delta);
            }

            if (mPrefs.isAmuletEnabled) {
                mCoins.drawNecklace(gl, mMotionController.camera, delta);
            }

            mQuetzal.draw(gl, delta);

            if (mPrefs.isGemstoneEnabled) {
                mQuetzal.drawGlow(gl);
            }

            if (mPrefs.isCrabEnabled) {
                mCrab.draw(gl, mMotionController.camera, delta);
            }
            if (mPrefs.isFishesEnabled) {
                mFishes.draw(gl, mMotionController.camera, delta);
            }

            // The gradient object is drawn after the fish and before bubbles, rays and the sea, so
            // it lies over everything below it.
            mObjects.draw(gl, GLObjects.OBJ_GRADIENT);

            if (mPrefs.isBubblesEnabled) {
                mBubble.draw(gl, mDecalBatch, mMotionController.camera, delta);
            }

            // Rays get full emission except at night; the reset below brings emission back to MIN
            // in every case.
            if (mSun.type != WallpaperPreferences.NIGHT_TYPE) {
                mLighting.updateEmission(gl, EMISSION_MAX);
            }

            if (mPrefs.isRaysEnabled) {
                mRays.draw(gl, delta);
            }

            mLighting.updateEmission(gl, EMISSION_MIN);

            // Sea + Island
            mLighting.updateAmbient(gl, mTopColor);
            // Ambient switches to the top colour for the sea and island: the far ocean first, then
            // island parts, then the near ocean over them.
            mOcean.drawFar(gl, delta);
            // Turning the isle off skips every island part, including the fire that has no switch
            // of its own.
            if (mPrefs.isIsleEnabled) {
                if (mPrefs.isStoneWheelsEnabled) {
                    mIsland.drawMonumentsLeft(gl, mMotionController.camera, mMotionController.posKoef);
                }
                if (mPrefs.isYachtEnabled) {
                    mIsland.drawCatamaran(gl, mMotionController.camera, mMotionController.posKoef, delta);
                }
                if (mPrefs.isOldStatueEnabled) {
                    mIsland.drawMonumentsMiddle(gl, mMotionController.camera, mMotionController.posKoef);

                    mLighting.updateEmission(gl, EMISSION_MAX);
                    mIsland.drawMonumentsMiddleLight(gl, mMotionController.camera, mMotionController.posKoef, delta);
                    mLighting.updateEmission(gl, EMISSION_MIN);
                }

                mIsland.drawGround(gl, mMotionController.camera, mMotionController.posKoef);

                mLighting.updateEmission(gl, EMISSION_MAX);
                mIsland.drawFire(gl, mMotionController.camera, mMotionController.posKoef, delta);
                mLighting.updateEmission(gl, EMISSION_MIN);

                if (mPrefs.isGrassEnabled) {
                    mIsland.drawGrass(gl, mMotionController.camera, mMotionController.posKoef);
                }

                if (mPrefs.isPalmsEnabled) {
                    mIsland.drawPalms(gl, mMotionController.camera, mMotionController.posKoef, delta);
                }
            }
            mOcean.drawNear(gl, delta);

            if (mPrefs.isBirdsEnabled) {
                mBirds.draw(gl, mMotionController.camera, delta);
            }

            // The sun is drawn last at full emission; the next frame starts by setting emission
            // again, so the level left here does not carry over.
            mLighting.updateEmission(gl, EMISSION_MAX);
            mSun.draw(gl, mDecalBatch, mMotionController.camera);

            // For updating textures and GdxGlModels
            if (mIsNeedToUpdateScreen && !UPDATE_BLOCKED) {
                if (updateGLTimeout == UPDATE_TIMEOUT) {
                    mLoaderImage.visible = mObjects.isUpdateTimeConsuming();
                }

                --updateGLTimeout;

                // Objects are swapped before the fish refill so the refill sees the updated
                // models.
                if (updateGLTimeout <= 0) {
                    mIsNeedToUpdateScreen = false;
                    // update chosen textures and chosen models
                    mObjects.update();

                    if (mIsNeedToUpdateAutoFillFish) {
                        doUpdateAutoFillFish();
                        mIsNeedToUpdateAutoFillFish = false;
                    }

                    mLoaderImage.visible = false;
                }
            }

        }

        // The stage is drawn even before the scene loads, which is how the logo appears during the
        // delay frames.
        if (mStage != null) {
            mStage.draw();
        }

        // Pause for limit FPS emulation
        if (mFpsLimit > 0) {
            // The budget uses integer division: at 30 fps it is 1000 / 30 = 33 ms, and a frame
            // that took 20 ms then waits 13 ms.
            long renderTimeDelta = 1000 / mFpsLimit - (System.currentTimeMillis() - startRenderTime);
            if (renderTimeDelta > 0) {
                // The timed wait serves as a sleep; on interruption the stack trace is printed and
                // the frame simply ends early.
                synchronized (pauseSyncObject) {
                    try {
                        pauseSyncObject.wait(renderTimeDelta);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        Gdx.gl10.glViewport(0, 0, width, height);

        mPrefs.updateCamera();
        mMotionController.resize(width, height, mIsPreview);

        if (mDecalBatch != null) {
            mDecalBatch.dispose();
        }
        // The old batch is released first; the new one groups decals by the current camera.
        mDecalBatch = new DecalBatch();
        mDecalBatch.setGroupStrategy(new CameraGroupStrategy(mMotionController.camera));

        if (mStage != null) {
            mStage.dispose();
        }
        mStage = new Stage(width, height, false);

        // Centres the logo, e.g. a width of 720 with a 256-wide logo gives x = (720 - 256) / 2 =
        // 232.
        mLogoImage.x = (width - mLogoImage.width) / 2;
        mLogoImage.y = (height - mLogoImage.height) / 2;
        mStage.addActor(mLogoImage);

        mLoaderImage.x = (width - mLoaderImage.width) / 2;
        mLoaderImage.y = (height - mLoaderImage.height) / 2;
        mLoaderImage.visible = false;
        // Added after the logo, so the loader is drawn on top of it; resizing hides the loader
        // even if an update is still pending.
        mStage.addActor(mLoaderImage);
    }

    @Override
    public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
                             int yPixelOffset) {
        // Only the horizontal offset is used as the camera's target; the other values are ignored.
        mMotionController.setTarget(xOffset);
    }

    @Override
    public void setIsPreview(boolean visible) {
        mIsPreview = visible;
    }

    /**
     * Does nothing until the models are loaded; the screen point becomes a pick ray, and only the
     * first of crab, idol and quetzal head that it hits reacts, in that order.
     */
    public void onClick(int x, int y) {
        if (!mObjects.isLoaded()) {
            return;
        }

        Ray ray = mMotionController.camera.getPickRay(x, y);
        if (mCrab.onClick(ray)) {
            mCrab.startAnimation();
        } else if (mIdol.onClick(ray)) {
            // By day the idol animates and switches the quetzal unless a coin or switch animation
            // is already running; at night only its tick animation plays.
            int timeType = mPrefs.getTimeType();

            if (timeType != WallpaperPreferences.NIGHT_TYPE) {
                mIdol.startAnimation();

                if (!mCoins.isAnimation() && !mQuetzal.isSwitchAnimation()) {
                    mQuetzal.startSwitchAnimation(false);
                }
            } else {
                mIdol.startTickAnimation();
            }
        } else if (mQuetzal.headOnClick(ray) && !mCoins.isAnimation() && !mQuetzal.isSwitchAnimation()) {
            // The coin sequence starts only when coins are enabled, the idol is angry and it is
            // not night; otherwise the head click only switches the quetzal.
            if (mPrefs.isCoinsEnabled && mIdol.isAngry() && mPrefs.getTimeType() != WallpaperPreferences.NIGHT_TYPE) {
                mQuetzal.startAnimation();
                mCoins.startAnimation();
                mBubble.startCoinAnimation();
            } else {
                mQuetzal.startSwitchAnimation(true);
            }
        }

        // Fish receive the ray on every click, even when another part already reacted.
        mFishes.onClick(ray);
    }

    public void onTouchDown(int x, int y) {
        // Screen y grows downward and the controller's y grows upward: with a height of 1280, y =
        // 100 becomes 1180.
        int yy = Gdx.graphics.getHeight() - y;
        mMotionController.onTouchDown(x, yy);
    }

    public void onFling(float velX, float velY) {
        mMotionController.onFling(velX, velY);
    }

    public void onDrag(int x, int y, float distX, float distY) {
        int yy = Gdx.graphics.getHeight() - y;
        mMotionController.onDrag(x, yy, distX, distY);
    }

    @Override
    public void updateTexture(int textureType, String path) {
        if (mObjects.isLoaded()) {
            mIsNeedToUpdateScreen = mObjects.setTextureUpdated(textureType, path) || mIsNeedToUpdateScreen;
            if (mIsNeedToUpdateScreen) {
                updateGLTimeout = UPDATE_TIMEOUT;
            }
        }
    }

    @Override
    public void updateObject(int objectType, String path) {
        if (mObjects.isLoaded()) {
            mIsNeedToUpdateScreen = mObjects.setObjectUpdated(objectType, path) || mIsNeedToUpdateScreen;
            if (mIsNeedToUpdateScreen) {
                updateGLTimeout = UPDATE_TIMEOUT;
            }
        }
    }

    @Override
    public void disposeTexture(int textureType) {
        if (mObjects.isLoaded()) {
            mIsNeedToUpdateScreen = mObjects.setTextureDisposed(textureType) || mIsNeedToUpdateScreen;
            if (mIsNeedToUpdateScreen) {
                updateGLTimeout = UPDATE_TIMEOUT;
            }
        }
    }

    @Override
    public void disposeObject(int objectType) {
        if (mObjects.isLoaded()) {
            mIsNeedToUpdateScreen = mObjects.setObjectDisposed(objectType) || mIsNeedToUpdateScreen;
            if (mIsNeedToUpdateScreen) {
                updateGLTimeout = UPDATE_TIMEOUT;
            }
        }
    }

    @Override
    public void updateTimeOfDay(int type) {
        mSun.setType(type);
        if (mIdol.isAngry() && type == WallpaperPreferences.NIGHT_TYPE) {
            mIdol.setAngry(false);
        }

        // A type matching none of the four cases leaves the previous colours in place.
        switch (type) {
            case WallpaperPreferences.DAY_TYPE:
                mTopColor = mDayTopColor;
                mBottomColor = mDayBottomColor;
                break;
            case WallpaperPreferences.EVENING_TYPE:
                mTopColor = mEveningTopColor;
                mBottomColor = mEveningBottomColor;
                break;
            case WallpaperPreferences.MORNING_TYPE:
                mTopColor = mMorningTopColor;
                mBottomColor = mMorningBottomColor;
                break;
            case WallpaperPreferences.NIGHT_TYPE:
                mTopColor = mNightTopColor;
                mBottomColor = mNightBottomColor;
                break;
        }
    }

    @Override
    public void updateCamera(int mode, int direction, int viewControl, int zoom) {
        // The stored vertical offset, saved by render whenever it changes, is passed back so the
        // camera keeps it across setting changes.
        mMotionController.updateCamera(mode, direction, viewControl, zoom, mPrefs.getVerticalOffset());
    }

    @Override
    public void autoFillFish() {
        mIsNeedToUpdateScreen = true;

        if (mIsNeedToUpdateScreen) {
            updateGLTimeout = UPDATE_TIMEOUT;
        }
        mIsNeedToUpdateAutoFillFish = true;
    }

    /**
     * Reads the preference when the update is applied, so the newest value wins if it changed
     * during the countdown.
     */
    private void doUpdateAutoFillFish() {
        mFishes.autoFillFish(mPrefs.autoFillFish());
    }

    @Override
    public void updatePowerFps(int fps) {
        mFpsLimit = fps;
    }


}
