/*
 * Stand-in for the mediation SDK's container activity, which is not rebuilt: an empty see-through
 * activity that ad platforms may load in when no activity of the app is in front.
 */
package cm.tt.cmmediationchina.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class TransparentActivity extends Activity {
    public static void a(Context context) {
        context.startActivity(new Intent(context, TransparentActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
