/*
 * Requests one permission through EasyPermissions for a caller that starts this screen with
 * createIntent. It finishes at once if the permission is already held. Otherwise it shows the
 * rationale and then the system request, and closes when the result arrives or the rationale is
 * declined. No result is set, so callers must check the permission again themselves.
 */
package net.evnotec.letao.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class PermissionRequestActivity : Activity(), EasyPermissions.RationaleCallbacks {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        val permissions = intent.getStringExtra(PERMISSIONS)
        val hasPermission = EasyPermissions.hasPermissions(this, permissions)
        if (hasPermission) {
            // already granted
            finish()
            return
        }

        // Request code 100 is never read back, because onRequestPermissionsResult finishes
        // whatever the code is.
        val request = PermissionRequest.Builder(this, 100, permissions)
            .setRationale(intent.getStringExtra(RATIONALE))
            .setTheme(android.R.style.Theme_Material_Dialog)
            .build()
        EasyPermissions.requestPermissions(request)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // finish even if not granted
        finish()
    }

    /**
     * Nothing to do here: the system permission request follows, and its result closes the
     * activity.
     */
    override fun onRationaleAccepted(requestCode: Int) {}

    override fun onRationaleDenied(requestCode: Int) {
        // not be granted
        finish()
    }

    companion object {
        /**
         * These extra keys are shared by createIntent and onCreate, so both sides must use these
         * same constants.
         */
        private const val PERMISSIONS = "permissions"
        private const val RATIONALE = "rational"
        fun createIntent(context: Context, permissions: String, rationale: String): Intent =
            Intent(context, PermissionRequestActivity::class.java).apply {
                putExtra(PERMISSIONS, permissions)
                putExtra(RATIONALE, rationale)
            }
    }
}
