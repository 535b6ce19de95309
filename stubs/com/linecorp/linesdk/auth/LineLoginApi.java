// Stand-in for the LINE SDK's com.linecorp.linesdk.auth.LineLoginApi (the LINE app and its login screen are
// not here). getLoginIntent makes the intent that opens LINE's login screen (action ACTION_LOGIN, extras
// channelId and params); that screen answers with resultIntent(result), which getLoginResultFromIntent reads
// back. A missing answer (no intent) is an internal error, as in the real SDK.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;

public class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";
    private static final String EXTRA_RESULT = "authentication_result";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        if (channelId == null || channelId.isEmpty()) {
            throw new IllegalArgumentException("channelId is empty");
        }
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(context.getPackageName());
        intent.putExtra("channelId", channelId);
        intent.putExtra("params", params);
        return intent;
    }

    /** The intent LINE's login screen returns to the app's onActivityResult. */
    public static Intent resultIntent(LineLoginResult result) {
        return new Intent().putExtra(EXTRA_RESULT, result);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null || !(intent.getSerializableExtra(EXTRA_RESULT) instanceof LineLoginResult)) {
            return LineLoginResult.error(LineApiResponseCode.INTERNAL_ERROR, new LineApiError(-1, "Callback intent is null"));
        }
        return (LineLoginResult) intent.getSerializableExtra(EXTRA_RESULT);
    }
}
