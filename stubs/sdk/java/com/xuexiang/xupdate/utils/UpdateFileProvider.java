// Stand-in for XUpdate: the FileProvider (authority <package>.updateFileProvider, declared in the
// manifest) that hands a downloaded APK to the installer as a content uri.
package com.xuexiang.xupdate.utils;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
