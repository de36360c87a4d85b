package com.aldato.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Android service whose onBind returns null, so clients that bind get no interface back.
 */
public class AldatoService extends Service {

    public AldatoService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
