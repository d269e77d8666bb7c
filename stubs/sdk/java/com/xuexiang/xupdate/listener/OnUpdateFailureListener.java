// Stand-in for XUpdate: receives every failed step of an update (check, download, install), and
// the check that finds no newer version.
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

public interface OnUpdateFailureListener {
    void onFailure(UpdateError error);
}
