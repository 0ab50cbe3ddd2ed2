// Stand-in for the Straal card SDK's 3-D Secure handler (billing service stand-in, see Straal):
// registers with the activity result registry and hands the caller the result code of the
// 3-D Secure step, which the stand-in answers at once: RESULT_CANCELED, or RESULT_OK when a test
// has set Straal.paid.
package com.straal.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.LifecycleOwner;

import java.util.function.IntConsumer;

public class Straal3dsTransactionHandler {
    private final ActivityResultLauncher<CreateTransactionWithCardOperation> launcher;

    public Straal3dsTransactionHandler(LifecycleOwner owner, ActivityResultRegistry registry, IntConsumer onResult) {
        launcher = registry.register("straal-3ds", owner, new ThreeDSecure(), onResult::accept);
    }

    void launch(CreateTransactionWithCardOperation operation) {
        launcher.launch(operation);
    }

    private static class ThreeDSecure extends ActivityResultContract<CreateTransactionWithCardOperation, Integer> {
        @Override
        public Intent createIntent(Context context, CreateTransactionWithCardOperation operation) {
            return new Intent(Intent.ACTION_VIEW);
        }

        @Override
        public Integer parseResult(int resultCode, Intent intent) {
            return resultCode;
        }

        /** The bank's page is not reached: the answer is given without it. */
        @Override
        public SynchronousResult<Integer> getSynchronousResult(Context context, CreateTransactionWithCardOperation operation) {
            return new SynchronousResult<>(Straal.paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        }
    }
}
