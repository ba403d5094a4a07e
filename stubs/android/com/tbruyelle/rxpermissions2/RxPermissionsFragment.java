// Stands in for the RxPermissions library's headless fragment: asks the system for permissions and
// hands the answer (true when all are granted) to the waiting emitter.
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import io.reactivex.ObservableEmitter;

public class RxPermissionsFragment extends Fragment {
    private final SparseArray<ObservableEmitter<Boolean>> waiting = new SparseArray<ObservableEmitter<Boolean>>();
    private int nextCode = 42;

    void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
        int code = nextCode++;
        waiting.put(code, emitter);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ObservableEmitter<Boolean> emitter = waiting.get(requestCode);
        if (emitter == null) {
            return;
        }
        waiting.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        emitter.onNext(granted);
        emitter.onComplete();
    }
}
