package fi.brataza.androidapp.google;

import android.util.Log;

import u0.c_2;
import u0.d0_2;

import v0.d_2;

class MainActivity$3 implements c_2 {
    MainActivity mainActivity;

    @Override
    public void a(Object result) {
        handleFirstResult((d_2) result);
    }

    public void handleFirstResult(d_2 result) {
        Log.d(MainActivity.getLogTag(), "");
    }

    public void handleSecondResult(d0_2 result) {
        Log.d(MainActivity.getLogTag(), "");
    }

    @Override
    public void onResult(Object result) {
        handleSecondResult((d0_2) result);
    }

}
