package com.zenletor.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutHelperTest {

    private final Application application = RuntimeEnvironment.getApplication();

    private ShortcutInfo shortcut(String id, String label) {
        return new ShortcutInfo.Builder(application, id).setShortLabel(label)
                .setIntent(new Intent(Intent.ACTION_VIEW)).build();
    }

    @Test
    public void shortcutsAreReplacedByIdAndRemoved() {
        ShortcutHelper helper = new ShortcutHelper(application);
        ShortcutManager manager = application.getSystemService(ShortcutManager.class);

        assertTrue(helper.replaceShortcuts(shortcut("1001", "The Wedding Party"), shortcut("1101", "Opening Night")));
        assertTrue(helper.replaceShortcuts(shortcut("1001", "Wedding Party")));
        assertEquals(2, manager.getDynamicShortcuts().size());
        for (ShortcutInfo info : manager.getDynamicShortcuts()) {
            if (info.getId().equals("1001")) {
                assertEquals("Wedding Party", info.getShortLabel().toString());
            }
        }

        assertTrue(helper.removeShortcuts("1101"));
        assertEquals(1, manager.getDynamicShortcuts().size());
        assertTrue(helper.removeAllShortcuts());
        assertEquals(0, manager.getDynamicShortcuts().size());
    }
}
