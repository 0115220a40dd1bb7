/*
 * Runs the game's MIDlet lifecycle and keeps its small saved state in one record store. Record 1
 * holds the saved level as an int, and record 2 holds a device id and a code as two UTF strings.
 * loadRecord reads both at start-up. When either is missing, it writes a level of -1 and then
 * builds a device id from phone properties, stored through saveRecord, so that record 1 is written
 * before record 2 is added. checkCredentials tests the stored code, and static helpers load
 * images, draw one frame of a horizontal strip and test a point against a rectangle.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class KnightMIDlet extends MIDlet {
    private GameView game;
    /**
     * Tells the first launch, which builds the splash and game, apart from a resume after
     * pauseApp.
     */
    private volatile boolean started = false;
    /**
     * Set once the level record has been read or written, so a failed identity read does not reset
     * the level.
     */
    public boolean loaded = false;
    public boolean credentialsValid = false;

    public void startApp() {
        if (!started) {
            SplashCanvas splash = new SplashCanvas(this, "/logo.png", 11, 125);
            Display.getDisplay(this).setCurrent(splash);
            // The game view is built while the splash is showing; later calls to startApp reuse it
            // instead of building a new one.
            game = new GameView(this);

            started = true;
        } else {
            // A List, Form or Alert shown at the pause stays; otherwise the game's canvas comes back.
            if (!(Display.getDisplay(this).getCurrent() instanceof javax.microedition.lcdui.Screen))
                Display.getDisplay(this).setCurrent(game);
            // Restarts the game thread that pauseApp stopped.
            game.startThread();
        }
    }

    public void pauseApp() {
        game.stopThread();
    }

    public void destroyApp(boolean unconditional) {
        if (game != null)
            game.stopThread();
    }

    public final void exitApp() {
        // The platform does not call destroyApp when the MIDlet calls notifyDestroyed itself, so
        // the game thread is stopped here first.
        destroyApp(false);
        notifyDestroyed();
    }

    public static Image loadImage(String path) {
        Image img = null;
        try {
            // On an IOException the result stays null, which drawFrame accepts by drawing nothing.
            img = Image.createImage(path);
        } catch (IOException e) {
            System.out.println("Create image " + path + " fail.");
        }
        return img;
    }

    public static void drawFrame(Graphics g, Image img, int posx, int posy, int w, int h, int frame) {
        if (img == null)
            return;

        else if ((frame + 1) * w > img.getWidth()) {
            return;
        }

        // The strip holds frames side by side, each w wide; with w 32 and frame 2 the image is
        // drawn 64 pixels left of posx, so only columns 64 to 95 fall inside the clip.
        g.setClip(posx, posy, w, h);
        g.drawImage(img, posx - w * frame, posy, Graphics.LEFT | Graphics.TOP);
        // Restores a full 240 by 320 clip for the next drawing call.
        g.setClip(0, 0, 240, 320);
    }

    public final void initDeviceId() {
        // Slot 0 gets the id and slot 1 the code, which stays empty, so a newly made id is stored
        // with an empty code.
        String[] deviceId = { "", "" };

        String info[] = new String[11];

        // getProperty returns null for an unknown key, so the later checks test for both null and
        // empty.
        info[0] = info[1] = info[2] = info[3] = info[4] = info[5] = info[6] = info[7] = info[8] = info[9] = info[10] = "";

        try {
            // Each key is read in its own try, so a failing lookup leaves the later keys to be
            // tried.
            info[0] = System.getProperty("com.nokia.mid.imei");
        } catch (Exception ignored) {
        }
        try {
            info[1] = System.getProperty("phone.imei");
        } catch (Exception ignored) {
        }
        try {
            info[2] = System.getProperty("com.nokia.IMEI");
        } catch (Exception ignored) {
        }
        try {
            info[3] = System.getProperty("IMEI");
        } catch (Exception ignored) {
        }
        try {
            info[4] = System.getProperty("com.motorola.IMEI");
        } catch (Exception ignored) {
        }
        try {
            info[5] = System.getProperty("imei");
        } catch (Exception ignored) {
        }
        try {
            info[6] = System.getProperty("phone.IMEI");
        } catch (Exception ignored) {
        }

        try {
            info[7] = System.getProperty("com.siemens.IMEI");
        } catch (Exception ignored) {
        }

        try {
            info[8] = System.getProperty("com.sonyericsson.imei");
        } catch (Exception ignored) {
        }

        try {
            info[9] = System.getProperty("com.sonyericsson.IMEI");
        } catch (Exception ignored) {
        }
        try {
            info[10] = System.getProperty("com.samsung.imei");
        } catch (Exception ignored) {
        }

        // keep only the digits of each found value
        char[] realImei = new char[15];
        for (int i = 0; i < info.length; ++i) {
            if (info[i] == null || info[i].length() == 0)
                continue;

            // The buffer is cleared for each entry, so every non-empty entry becomes exactly 15
            // characters: its digits first, then zero characters.
            for (int j = 0; j < realImei.length; ++j)
                realImei[j] = 0;
            int charIter = 0;
            for (int j = 0; j < info[i].length(); ++j) {
                if (Character.isDigit(info[i].charAt(j))) {
                    realImei[charIter] = info[i].charAt(j);
                    ++charIter;
                }
            }
            info[i] = String.valueOf(realImei);
        }

        int p = 0;
        // Takes the first non-empty entry in array order, so earlier keys win over later ones.
        for (; p < info.length; ++p) {
            if (info[p] == null || info[p].length() == 0)
                continue;

            // pad to 15 characters
            for (int m = info[p].length(); m < 15; ++m) {
                info[p] += '9';
            }
            break;
        }
        if (p == info.length) // no imei can be found
        {
            // collect the digits of some system properties into a pseudo id
            final String[] featureStrvec = new String[] {
                    System.getProperty("wireless.messaging.sms.smsc"),
                    System.getProperty("microedition.encoding"),
                    System.getProperty("microedition.locale"),
                    System.getProperty("microedition.commports") };
            int size = 0;
            // A first pass counts the digits so the second pass can fill an array of exactly that
            // size.
            for (int i = 0; i < featureStrvec.length; ++i) {
                if (featureStrvec[i] == null || featureStrvec[i].length() == 0)
                    continue;
                for (int j = 0; j < featureStrvec[i].length(); ++j) {
                    if (Character.isDigit(featureStrvec[i].charAt(j)))
                        ++size;
                }
            }

            final char[] sum = new char[size];
            for (int i = 0; i < sum.length; ++i)
                sum[i] = 0;

            int p1 = 0;
            for (int i = 0; i < featureStrvec.length; ++i) {
                if (featureStrvec[i] == null || featureStrvec[i].length() == 0)
                    continue;
                for (int j = 0; j < featureStrvec[i].length(); ++j) {
                    if (Character.isDigit(featureStrvec[i].charAt(j))) {
                        sum[p1] = featureStrvec[i].charAt(j);
                        ++p1;
                    }
                }
            }
            deviceId[0] = String.valueOf(sum);
            // derive 15 digits by adding pairs of collected digits
            String result = "";
            // Each output digit is the sum of two collected digits, modulo 10; with collected
            // digits 12345 the first three are 1+1=2, 1+4=5 and 2+2=4.
            for (int i = 0; i < 15; ++i) {
                result += (char) ((((deviceId[0].charAt(i / 2 % (deviceId[0].length()))) - 48)
                        + (deviceId[0].charAt(i * 3 % (deviceId[0].length()))) - 48) % 10 + 48);
            }
            deviceId[0] = String.valueOf(result);

        } else {
            deviceId[0] = String.valueOf(info[p]);
        }

        // saveRecord writes only when the store already holds at least one record, so the level
        // must be saved first.
        saveRecord(deviceId[0], deviceId[1]);
        identity[0] = deviceId[0];
        identity[1] = deviceId[1];
    }

    public final void loadRecord() {
        loaded = false;
        credentialsValid = false;
        RecordStore rs = null;
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;

        try {
            // With false, a missing store throws RecordStoreNotFoundException, a
            // RecordStoreException handled below.
            rs = RecordStore.openRecordStore("KNRECORD", false);

            byte[] data = rs.getRecord(1);
            bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(bais);

            savedLevel = dis.readInt();
            // Set before record 2 is read so the catch blocks keep a level that was read.
            loaded = true;

            data = rs.getRecord(2);
            bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(bais);
            identity[0] = dis.readUTF();
            identity[1] = dis.readUTF();
            this.credentialsValid = checkCredentials(identity[0], identity[1]);

        } catch (IOException e) {
            // Writes level -1 only if no level was read, then creates and stores a fresh identity.
            if (!loaded)
                saveLevel(-1);
            initDeviceId();
            System.out.println("read rs_name fail");
        } catch (RecordStoreException e) {
            if (!loaded)
                saveLevel(-1);
            initDeviceId();
            System.out.println(e.toString());
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                }
            }
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException ee) {
                }
            }
        }

    }

    public static void saveRecord(String deviceId, String code) {
        RecordStore rs = null;
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;

        try {

            rs = RecordStore.openRecordStore("KNRECORD", true);

            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeUTF(deviceId);
            dos.writeUTF(code);
            byte[] data = baos.toByteArray();

            // With exactly one record (the level), the identity is added as record 2; with more,
            // record 2 is overwritten; with none, nothing is written.
            if (rs.getNumRecords() == 1)
                rs.addRecord(data, 0, data.length);

            else if (rs.getNumRecords() > 1)
                rs.setRecord(2, data, 0, data.length);

        } catch (IOException ioe) {
        } catch (RecordStoreException ioe) {

        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException ee) {
                }
            }
        }
    }

    public final void saveLevel(int level) {
        RecordStore rs = null;
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;

        try {
            rs = RecordStore.openRecordStore("KNRECORD", true);
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            dos.writeInt(level);
            byte[] data = baos.toByteArray();

            // In a fresh store the first added record gets id 1, which setRecord(1, ...) and
            // loadRecord rely on.
            if (rs.getNumRecords() == 0)
                rs.addRecord(data, 0, data.length);
            else
                rs.setRecord(1, data, 0, data.length);

            // The fields change only after the write succeeded; on any exception they keep their
            // old values.
            savedLevel = level;
            loaded = true;
        } catch (IOException e) {
        } catch (RecordStoreException ioe) {
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException ee) {
                }
            }
        }

    }

    public static boolean containsPoint(int x, int y, int px, int py, int w, int h) {
        // Both edges are inclusive: with px 10 and w 20, x 10 and x 30 are inside and x 31 is
        // outside.
        if (x < px || x > px + w || y < py || y > py + h) {
            return false;
        }
        return true;
    }

    /**
     * Level read from or last written to record 1; -1 is written when no record exists.
     */
    int savedLevel;

    /**
     * Index 0 holds the device id and index 1 the code, in the same order as record 2.
     */
    String[] identity = new String[2];

    public static boolean checkCredentials(String id, String result) {
        if (id == null || id == "" || result == null || result == "")
            return false;

        {

            if (id.length() <= 10) {
                for (int i = 0; i < id.length(); ++i) {
                    char c;
                    c = id.charAt(i);
                }

            } else {
                for (int i = 0; i < 5; ++i) {
                    char c = 0;
                    c = id.charAt(i);
                }

                for (int i = id.length() - 1; i > id.length() - 6; --i) {
                    char c = 0;
                    c = id.charAt(i);
                }
            }
            // A code that is not a decimal integer only prints the parse error; the comparison
            // below decides the result.
            try{
                int he;
                he = Integer.parseInt(result);
            }catch (Exception ex) {
                System.out.println(ex.getMessage());
            }

            // only the fixed code is accepted
            return result.equals("95278");
        }
    }
}
