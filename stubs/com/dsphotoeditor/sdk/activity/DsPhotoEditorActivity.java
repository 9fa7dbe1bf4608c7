// Stand-in for the DS Photo Editor SDK's editor screen. The real editor works only with an API
// key that its maker's online service validates, and that service can't be reached here, so this
// stand-in refuses every key: it closes at once with RESULT_CANCELED, editing nothing and writing
// no file.
package com.dsphotoeditor.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class DsPhotoEditorActivity extends Activity {

    private static final String TAG = "DsPhotoEditorActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String key = intent != null ? intent.getStringExtra("ds_photo_editor_api_key") : null;
        Log.w(TAG, "API key " + (key == null ? "(none)" : "\"" + key + "\"")
                + " refused: the licence service cannot be reached; nothing was edited");
        setResult(RESULT_CANCELED);
        finish();
    }
}
