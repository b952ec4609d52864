// Stand-in for the union SDK's main-activity lifecycle listener.
package com.zenrotor.huounion.sdk.plugin;

import android.content.Intent;

public interface IActivityListener {
    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onDestroy();

    void onRestart();

    void onNewIntent(Intent intent);

    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
