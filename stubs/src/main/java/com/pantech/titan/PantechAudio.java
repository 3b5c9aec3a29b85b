package com.pantech.titan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Pantech handset's own audio API, which plays the .mmf tracks. No package here
 * plays MMF: the track is loaded as the program's resource, and start and stop only change its
 * playing state.
 */
public class PantechAudio {

    private final byte[] track;
    private boolean playing;

    public PantechAudio(int type, String name) throws IOException {
        InputStream in = PantechAudio.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name + " could not be found");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        in.close();
        track = out.toByteArray();
    }

    public void start(int loop, int volume) {
        playing = true;
    }

    public void stop() {
        playing = false;
    }
}
