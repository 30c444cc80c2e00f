/*
 * Runs one RFCOMM server socket at a time for the RFID reader. start() opens it, and an
 * AcceptThread waits in accept(). The first accepted socket goes to connected(), which closes the
 * listener and hands the socket to a ConnectedThread that reads until the stream ends or fails.
 * Every state change, read and write is reported to the handler as a Message with MainActivity's
 * codes. All fields are guarded by the service's monitor, and each thread checks that it is still
 * the one in its field before acting, so a thread that stop() or start() replaced does nothing
 * more.
 */
package com.draviren.mobile.newdianxiaowu.BuletoothChat;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.draviren.mobile.newdianxiaowu.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Listens for the RFID reader on an RFCOMM server socket and hands what it reads to the handler,
 * with MainActivity's message codes. States: 0 none, 1 listening, 2 connecting, 3 connected.
 */
@SuppressLint("MissingPermission")
public class BluetoothChatService {
    private static final String TAG = "BluetoothChatService";
    private static final String NAME = "BluetoothChat";
    // The serial port profile, which the reader speaks.
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTED = 3;

    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;
    private AcceptThread mAcceptThread;
    private ConnectedThread mConnectedThread;
    /**
     * Written only through setState, which also reports it; the constructor's initial STATE_NONE
     * is not reported.
     */
    private int mState;

    public BluetoothChatService(Context context, Handler handler) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = handler;
        mState = STATE_NONE;
    }

    /**
     * Synchronized, so each state change and its message go out in the same order; arg1 carries
     * the new state and arg2 is -1.
     */
    private synchronized void setState(int state) {
        mState = state;
        mHandler.obtainMessage(MainActivity.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return mState;
    }

    /** Drops any connection and listens for the reader. */
    public synchronized void start() {
        // An open connection is closed first. An existing listener is kept, so a repeated start()
        // only reports STATE_LISTEN again.
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        if (mAcceptThread == null) {
            try {
                mAcceptThread = new AcceptThread(mAdapter.listenUsingRfcommWithServiceRecord(NAME, MY_UUID));
            } catch (IOException e) {
                Log.e(TAG, "listen() failed", e);
                setState(STATE_NONE);
                return;
            }
            // The field is set before the thread starts, so the thread's own check that
            // mAcceptThread == this can find itself.
            mAcceptThread.start();
        }
        setState(STATE_LISTEN);
    }

    /**
     * Called from the AcceptThread while it holds the monitor. Closing the server socket ends
     * listening, so at most one reader is connected through this service.
     */
    private synchronized void connected(BluetoothSocket socket) {
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();
        // The name goes first, so that the handler shows it with the connected state.
        Message msg = mHandler.obtainMessage(MainActivity.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(MainActivity.DEVICE_NAME, socket.getRemoteDevice().getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        setState(STATE_CONNECTED);
    }

    /**
     * Closing the sockets ends a blocked accept() or read() with an IOException. Because the
     * fields are cleared before the threads can take the monitor again, those threads then neither
     * connect nor listen again.
     */
    public synchronized void stop() {
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        setState(STATE_NONE);
    }

    /**
     * Only the field is read under the monitor; the blocking stream write runs outside it. Bytes
     * given while not connected are dropped without any message.
     */
    public void write(byte[] out) {
        ConnectedThread r;
        synchronized (this) {
            if (mState != STATE_CONNECTED) {
                return;
            }
            r = mConnectedThread;
        }
        r.write(out);
    }

    /**
     * Called by the ConnectedThread when its read loop ends.
     */
    private synchronized void connectionLost(ConnectedThread lost) {
        // A connection that stop() or a new start() dropped is not listened for again.
        if (mConnectedThread == lost) {
            mConnectedThread = null;
            start();
        }
    }

    /**
     * Waits for one incoming connection only; after accept() returns or fails, the thread ends.
     */
    private class AcceptThread extends Thread {
        private final BluetoothServerSocket mmServerSocket;

        AcceptThread(BluetoothServerSocket serverSocket) {
            mmServerSocket = serverSocket;
        }

        @Override
        public void run() {
            try {
                BluetoothSocket socket = mmServerSocket.accept();
                synchronized (BluetoothChatService.this) {
                    // A listener that was replaced or dropped in the meantime closes the socket it
                    // got instead of connecting it.
                    if (mAcceptThread == this) {
                        connected(socket);
                        return;
                    }
                }
                socket.close();
            } catch (IOException e) {
                // cancel() closing the server socket ends a waiting accept() here, which is the
                // usual way this thread stops.
                Log.d(TAG, "accept() ended", e);
            }
        }

        void cancel() {
            try {
                mmServerSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of server failed", e);
            }
            interrupt();
        }
    }

    /**
     * Owns the connected socket; closing it in cancel() is what ends the blocking read.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private InputStream mmInStream;
        private OutputStream mmOutStream;

        ConnectedThread(BluetoothSocket socket) {
            mmSocket = socket;
            try {
                mmInStream = socket.getInputStream();
                mmOutStream = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "socket streams not had", e);
            }
        }

        @Override
        public void run() {
            // Each message carries a copy of just the bytes read, so the buffer can be reused
            // while the handler still holds the earlier bytes. A frame split across two reads
            // arrives as two messages.
            byte[] buffer = new byte[1024];
            try {
                int bytes;
                while ((bytes = mmInStream.read(buffer)) != -1) {
                    mHandler.obtainMessage(MainActivity.MESSAGE_READ, bytes, -1,
                            Arrays.copyOf(buffer, bytes)).sendToTarget();
                }
            } catch (IOException e) {
                Log.d(TAG, "disconnected", e);
            }
            // Reached after end of stream (-1) as well as after an error.
            connectionLost(this);
        }

        void write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
                // The handler gets the same array that was written, not a copy.
                mHandler.obtainMessage(MainActivity.MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
            } catch (IOException e) {
                Log.e(TAG, "write failed", e);
            }
        }

        void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of socket failed", e);
            }
        }
    }
}
