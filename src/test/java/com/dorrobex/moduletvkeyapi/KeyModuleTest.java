/*
 * Drives the moduleTVKeyApi module: intin starts a key window on host, ModuleRun.playWindow
 * presses keys in it, and the answer's KeyCode is checked along with getKey. The cases are a
 * passed-through key, a remapped back key, an unmapped key and a result that isn't JSON. The last
 * test covers CMActivity.getInstance.
 */
package com.dorrobex.moduletvkeyapi;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.ModuleRun;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeyModuleTest {
    private EntranceActivity host;
    private UZModule module;

    @Before
    public void setUp() throws Exception {
        // key is static, so it is reset before each test; otherwise a key recorded by an earlier
        // test would break the -1 checks.
        CMActivity.key = -1;
        host = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        module = ModuleRun.module(host, "moduleTVKeyApi");
    }

    private int getKey() throws Exception {
        // getKey answers at once, so poll needs no timeout; an empty queue gives null and getInt
        // would throw.
        return ModuleRun.call(module, "getKey", "{}").results.poll().getInt("KeyCode");
    }

    @Test
    public void mappedKeyAnswersIntinAndGetKey() throws Exception {
        assertEquals(-1, getKey());
        UZModuleContext intin = ModuleRun.call(module, "intin", "{\"appParam\": \"p\"}");
        Activity window = ModuleRun.playWindow(host, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("p", window.getIntent().getStringExtra("appParam"));
        assertTrue(window.isFinishing());
        // Android's DPAD_RIGHT code is 22 and comes back unchanged.
        assertEquals(22, intin.results.poll().getInt("KeyCode"));
        assertEquals(22, getKey());
    }

    @Test
    public void backIsMappedAndConsumed() throws Exception {
        UZModuleContext intin = ModuleRun.call(module, "intin", "{}");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(ModuleRun.playWindow(host, KeyEvent.KEYCODE_BACK).onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // KEYCODE_BACK is 4 in Android but answers as 10; onKeyDown returning true above means the
        // window consumed it.
        assertEquals(10, intin.results.poll().getInt("KeyCode"));
    }

    @Test
    public void unmappedKeyLeavesTheWindowOpen() throws Exception {
        UZModuleContext intin = ModuleRun.call(module, "intin", "{}");
        // KEYCODE_A gets no mapping, so the window stays open, playWindow hands host no result and
        // getKey keeps -1.
        assertFalse(ModuleRun.playWindow(host, KeyEvent.KEYCODE_A).isFinishing());
        assertTrue(intin.results.isEmpty());
        assertEquals(-1, getKey());
    }

    @Test
    public void resultThatIsNotJsonReopensTheWindow() throws Exception {
        UZModuleContext intin = ModuleRun.call(module, "intin", "{}");
        Intent window = shadowOf(host).getNextStartedActivity();
        // The first window's result is fed in by hand with a non-JSON result extra, and no answer
        // follows. The next window that playWindow finds answers 7 for KEYCODE_7, whose Android
        // code is 14.
        shadowOf(host).receiveResult(window, Activity.RESULT_OK, new Intent().putExtra("result", "not json"));
        assertTrue(intin.results.isEmpty());
        ModuleRun.playWindow(host, KeyEvent.KEYCODE_7);
        assertEquals(7, intin.results.poll().getInt("KeyCode"));
    }

    @Test
    public void getInstanceSetsIntFields() {
        assertEquals(7, ((CMActivity) CMActivity.getInstance(CMActivity.class, "other,1", "key,7")).key);
    }
}
