/*
 * Starts activities from a Context or a Fragment using explicit Intents, each optionally carrying
 * a Bundle of extras and a set of flags. The go overloads only start the target, goFinish starts
 * it and then finishes the caller when that is an Activity, and goResult asks for a result. Every
 * shorter overload hands an empty Bundle to a longer one, so all paths end in the few methods that
 * build the Intent.
 */
package com.calledor.ace.common.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtil {

    public static void go(Context context, Class<?> cls) {
        go(context, cls, new Bundle());
    }

    public static void go(Context context, Class<?> cls, int flag) {
        go(context, cls, new Bundle(), flag);
    }

    public static void go(Context context, Class<?> cls, Bundle bundle) {
        Intent i = new Intent(context, cls);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    /**
     * setFlags replaces any flags already on the Intent rather than adding to them, so the flag
     * argument must be the full set wanted.
     */
    public static void go(Context context, Class<?> cls, Bundle bundle, int flag) {
        Intent i = new Intent(context, cls);
        i.putExtras(bundle);
        i.setFlags(flag);
        context.startActivity(i);
    }

    /**
     * The target is started before the caller is finished; a context that is not an Activity only
     * starts the target.
     */
    public static void goFinish(Context context, Class<?> cls) {
        go(context, cls);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void goFinish(Context context, Class<?> cls, int flag) {
        go(context, cls, flag);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void goFinish(Context context, Class<?> cls, Bundle bundle) {
        go(context, cls, bundle);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void goFinish(Context context, Class<?> cls, Bundle bundle, int flag) {
        go(context, cls, bundle, flag);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void goResult(Context context, Class<?> cls, int requestCode) {
        goResult(context, cls, requestCode, new Bundle());
    }

    /**
     * With two int arguments the first is the flag and the second the request code, while the
     * three-argument overload takes the request code alone, so argument order decides the meaning.
     */
    public static void goResult(Context context, Class<?> cls, int flag, int requestCode) {
        goResult(context, cls, flag, requestCode, new Bundle());
    }

    public static void goResult(Context context, Class<?> cls, int requestCode, Bundle bundle) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent i = new Intent(context, cls);
            i.putExtras(bundle);
            activity.startActivityForResult(i, requestCode);
        } else {
            // Without an Activity there is nothing to receive a result, so the target starts
            // plainly and requestCode is ignored.
            go(context, cls, bundle);
        }
    }

    public static void goResult(Context context, Class<?> cls, int flag, int requestCode, Bundle bundle) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent i = new Intent(context, cls);
            i.putExtras(bundle);
            i.setFlags(flag);
            activity.startActivityForResult(i, requestCode);
        } else {
            // This fallback also drops flag, since it calls the go overload that takes no flag.
            go(context, cls, bundle);
        }
    }

    public static void goResult(Fragment fragment, Class<?> cls, int requestCode) {
        goResult(fragment, cls, requestCode, new Bundle());
    }

    public static void goResult(Fragment fragment, Class<?> cls, int flag, int requestCode) {
        goResult(fragment, cls, flag, requestCode, new Bundle());
    }

    public static void goResult(Fragment fragment, Class<?> cls, int requestCode, Bundle bundle) {
        // The Intent is built from the host activity, so the fragment must be attached; the result
        // comes back through the fragment's onActivityResult.
        Intent i = new Intent(fragment.getActivity(), cls);
        i.putExtras(bundle);
        fragment.startActivityForResult(i, requestCode);

    }

    public static void goResult(Fragment fragment, Class<?> cls, int flag, int requestCode, Bundle bundle) {
        Intent i = new Intent(fragment.getActivity(), cls);
        i.putExtras(bundle);
        i.setFlags(flag);
        fragment.startActivityForResult(i, requestCode);
    }

}
