// Part of the rxpermissions stand-in (com.tbruyelle.rxpermissions): a headless fragment that asks for permissions and hears the answer.
package com.tbruyelle.rxpermissions;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

import rx.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {

    static final int REQUEST_CODE = 42;

    private PublishSubject<Boolean> subject;

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    void request(String[] permissions, PublishSubject<Boolean> result) {
        subject = result;
        // Below API 23 nothing is asked and the subject never emits, while rxpermissions reports
        // every permission as granted there.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || subject == null) {
            return;
        }
        boolean granted = permissions.length > 0;
        for (int result : grantResults) {
            granted &= result == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
        PublishSubject<Boolean> s = subject;
        subject = null;
        s.onNext(granted && grantResults.length == permissions.length);
        s.onCompleted();
    }
}
