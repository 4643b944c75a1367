/*
 * Checks that the R and Manifest constants match what the app declares. Each R id must equal the
 * id found by name and type in package com.solrarex.play, and getIdentifier gives 0 for an unknown
 * name. C2D_MESSAGE must be declared with signature protection.
 */
package com.solrarex;

import android.content.Context;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;

import com.solrarex.play.Manifest;
import com.solrarex.play.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void rAndManifestNameTheAppsResourcesAndPermission() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Resources resources = context.getResources();
        assertEquals(R.raw.ring_notif_sound, resources.getIdentifier("ring_notif_sound", "raw", "com.solrarex.play"));
        assertEquals(R.raw.ring_notif_sound2, resources.getIdentifier("ring_notif_sound2", "raw", "com.solrarex.play"));
        assertEquals(R.xml.network_security_config, resources.getIdentifier("network_security_config", "xml", "com.solrarex.play"));
        assertEquals(R.xml.provider_paths, resources.getIdentifier("provider_paths", "xml", "com.solrarex.play"));
        assertEquals(R.color.colorAccent, resources.getIdentifier("colorAccent", "color", "com.solrarex.play"));

        // getPermissionInfo throws NameNotFoundException when the permission isn't declared, and
        // the test lets that exception fail it.
        PermissionInfo permission = context.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, permission.getProtection());
    }
}
