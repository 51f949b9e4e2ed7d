/*
 * Checks how a running wallpaper's GLObjects applies texture and model changes that are queued by
 * id and take effect only on update(). Each test starts a fresh WallpaperHarness and takes the
 * wallpaper's GLObjects from its mObjects field. The tests then queue requests with the
 * setTextureUpdated, setObjectUpdated, setTextureDisposed and setObjectDisposed calls and check
 * the result after update(). They cover refused and cancelled requests, conflicting requests,
 * double release and work queued before load().
 */
package com.evmevia.losttemple.structure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.model.still.StillModel;
import com.evmevia.losttemple.WallpaperHarness;
import com.evmevia.losttemple.WallpaperPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GLObjectsTest {
	/**
	 * Element 7 starts with CRAB_TXT and CRAB_OBJ loaded, which is why asking for them again
	 * returns false.
	 */
	private static final String CRAB_TXT = "textures/crab.jpg", CRAB_NIGHT_TXT = "textures/crab_night.jpg",
			CRAB_OBJ = "models/crab.txt", IDOL_OBJ = "models/idol_body.txt";

	private WallpaperHarness w;
	private GLObjects o;

	@Before
	public void loadScene() {
		// A new harness for each test, so changes queued in one test never reach the next.
		w = new WallpaperHarness().run(100);
		o = (GLObjects) WallpaperHarness.field(w.wallpaper(), "mObjects");
	}

	/** Asking for the path already loaded queues nothing and cancels an earlier pending change. */
	@Test
	public void requestForLoadedPathCancelsPendingChange() {
		// CRAB_TXT is already loaded, so nothing is queued; the night texture is then queued
		// (true), and asking for CRAB_TXT again drops that pending request.
		assertFalse(o.setTextureUpdated(7, CRAB_TXT));
		assertTrue(o.setTextureUpdated(7, CRAB_NIGHT_TXT));
		assertFalse(o.setTextureUpdated(7, CRAB_TXT));
		assertFalse(o.isNeedToTextureUpdated(7));
		assertFalse(o.setObjectUpdated(7, CRAB_OBJ));
		assertTrue(o.setObjectUpdated(7, IDOL_OBJ));
		assertFalse(o.setObjectUpdated(7, CRAB_OBJ));
		// Nothing is pending by now, so element 7 keeps its crab texture and model.
		o.update();
		assertEquals(CRAB_TXT, o.getTexture(7).getPath());
		assertTrue(o.get(7).compare(CRAB_OBJ));
	}

	/** A released model or texture is not released again when its element loads anew. */
	@Test
	public void reloadDoesNotReleaseTwice() throws Exception {
		// Index 0 counts model releases and index 1 counts texture releases.
		final int[] released = new int[2];
		GLSingleObject crab = o.get(7);
		// Same sub-meshes as before, so only dispose() changes and the element still draws.
		crab.mModel = new StillModel(crab.mModel.subMeshes) {
			@Override
			public void dispose() {
				released[0]++;
			}
		};
		// The loaded texture is replaced by reflection with one that counts its dispose() calls.
		Field texture = GLSingleTexture.class.getDeclaredField("mTexture");
		texture.setAccessible(true);
		texture.set(o.getTexture(7), new Texture(CRAB_TXT) {
			@Override
			public void dispose() {
				released[1]++;
			}
		});
		o.setObjectDisposed(7);
		o.setTextureDisposed(7);
		// The first update releases each resource once.
		o.update();
		o.setTextureUpdated(7, CRAB_TXT);
		o.setObjectUpdated(7, CRAB_OBJ);
		// The second update reloads both paths; the counts must stay at 1, so the reload does not
		// release the old objects again.
		o.update();
		assertTrue(crab.isDraw());
		assertEquals(1, released[0]);
		assertEquals(1, released[1]);
	}

	/** Of a dispose and an update of the same id, whichever came last wins. */
	@Test
	public void lastOfDisposeAndUpdateWins() {
		// Element 7 gets an update and then a dispose, so the dispose wins; element 4 gets a
		// dispose and then its current path, which cancels the dispose, so element 4 stays.
		o.setTextureUpdated(7, CRAB_NIGHT_TXT);
		o.setTextureDisposed(7);
		o.setTextureDisposed(4);
		o.setTextureUpdated(4, o.getTexture(4).getPath());
		o.setObjectUpdated(7, IDOL_OBJ);
		o.setObjectDisposed(7);
		o.setObjectDisposed(4);
		o.setObjectUpdated(4, o.get(4).mPath);
		o.update();
		assertNull(o.getTexture(7).getTexture());
		assertNotNull(o.getTexture(4).getTexture());
		assertFalse(o.get(7).isDraw());
		assertTrue(o.get(4).isDraw());
	}

	/** A model and its texture changed in one update end up drawn with the new texture. */
	@Test
	public void modelAndTextureChangedTogetherUseNewTexture() {
		o.setObjectUpdated(7, IDOL_OBJ);
		o.setTextureUpdated(7, CRAB_NIGHT_TXT);
		o.update();
		assertTrue(o.get(7).compare(IDOL_OBJ));
		// Both changes are applied in one update, so the model's material must point at the new
		// texture object, not the replaced one.
		assertSame(o.getTexture(7).getTexture(), o.get(7).mModel.subMeshes[0].material.attributes[0].texture);
	}

	/** Texture ids outside 0..59 and object ids outside 0..65 are refused and never applied. */
	@Test
	public void outOfRangeIdsAreRefused() {
		// 60 and 66 are the first ids past each range; 59 and 65 are the last ids accepted.
		assertFalse(o.setTextureUpdated(60, CRAB_TXT));
		assertFalse(o.setTextureUpdated(-1, CRAB_TXT));
		assertFalse(o.setTextureDisposed(60));
		assertFalse(o.setTextureDisposed(-1));
		assertFalse(o.setObjectUpdated(66, CRAB_OBJ));
		assertFalse(o.setObjectUpdated(-1, CRAB_OBJ));
		assertFalse(o.setObjectDisposed(66));
		assertFalse(o.setObjectDisposed(-1));
		assertTrue(o.setTextureDisposed(59));
		assertTrue(o.setObjectDisposed(65));
		// The queued edge-id disposes must apply without throwing.
		o.update();
	}

	/** Work queued before load() waits and is applied by the first update() after it. */
	@Test
	public void updateWaitsForLoad() {
		WallpaperPreferences prefs = (WallpaperPreferences) WallpaperHarness.field(w.wallpaper(), "mPrefs");
		// A GLObjects not yet loaded, unlike the wallpaper's own.
		GLObjects fresh = new GLObjects(RuntimeEnvironment.getApplication());
		fresh.setTextureDisposed(7);
		fresh.setObjectDisposed(7);
		// An update before load() neither applies nor drops the two queued disposes.
		fresh.update();
		fresh.setDefaultPath(prefs.getDefaultTexturesPath(), prefs.getDefaultObjectsPath());
		fresh.load();
		// load() alone does not apply the queued work.
		assertNotNull(fresh.getTexture(7).getTexture());
		fresh.update();
		assertNull(fresh.getTexture(7).getTexture());
		assertFalse(fresh.get(7).isDraw());
	}
}
