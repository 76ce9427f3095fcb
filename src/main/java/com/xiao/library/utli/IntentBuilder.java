/*
 * Builds an explicit Intent for a target activity class through chained putExtra calls, then
 * starts it from the stored context. Each putExtra returns the same builder, so extras can be
 * added in any order before startActivity.
 */
package com.xiao.library.utli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/** Chained start of an activity with extras. */
public final class IntentBuilder {
    private IntentBuilder() {
    }

    public static class Builder {
        private final Context context;
        private final Intent intent;

        public Builder(Context context, Class<?> target) {
            this.context = context;
            this.intent = new Intent(context, target);
        }

        public Builder putExtra(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        public Builder putExtra(String key, Serializable value) {
            intent.putExtra(key, value);
            return this;
        }

        public void startActivity() {
            // A context that is not an activity, such as the application, has no task to start
            // into, so FLAG_ACTIVITY_NEW_TASK is added.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
