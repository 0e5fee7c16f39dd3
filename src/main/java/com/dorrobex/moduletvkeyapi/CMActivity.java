/*
 * Shows a layout and turns the first recognised remote-control key press into a numeric code of
 * this module's own. The code is returned to the starter as JSON in the "result" extra, and then
 * the activity finishes. onKeyDown maps each handled Android key (digits to 0–9, directions to
 * 19–22, and so on) and calls setKey. setKey also stores the code in the static key field that
 * getKey reads later. getInstance is a separate reflection helper that builds an object and fills
 * its integer fields from "name,value" strings.
 */
package com.dorrobex.moduletvkeyapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dorrobex.sdk.moduleTVKeyCode.R;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class CMActivity extends Activity {
    /**
     * Static, so it is shared by every instance and read by APIModuleDemo; -1 means no key has
     * been recorded since the class loaded.
     */
    public static int key = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mo_demo_main_activity);
    }

    public void setKey(int keyCode) {
        key = keyCode;
        Intent intent = new Intent();
        JSONObject ret = new JSONObject();
        try {
            ret.put("KeyCode", keyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The starter gets a string such as {"KeyCode":23}, which APIModuleDemo parses back into
        // an object.
        intent.putExtra("result", ret.toString());
        // The result has to be set before finish so that it reaches the starting activity.
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    /**
     * Creates base through its no-argument constructor. Then, for each field declared on that
     * class, it takes the first param whose text before the comma equals the field name and sets
     * the field to the integer after the comma; "key,5" sets key to 5. Returns null when loading,
     * instantiating or setting fails. A param with no comma or a non-numeric value throws out of
     * the method, since only the three listed exceptions are caught.
     */
    public static Object getInstance(Class base, String... param) {
        try {
            Object instance = Class.forName(base.getName()).newInstance();


            // getDeclaredFields covers only fields declared on this class itself, not inherited
            // ones.
            for (Field f : instance.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                for (String s : param) {
                    String[] temp = s.split(",");
                    if (temp[0].equals(f.getName())) {
                        f.set(instance, Integer.parseInt(temp[1]));

                        break;
                    }
                }
            }
            return instance;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getKey() {
        return key;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys not listed here skip setKey, so the activity stays open and keeps waiting.
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                setKey(0);
                break;
            case KeyEvent.KEYCODE_1:
                setKey(1);
                break;
            case KeyEvent.KEYCODE_2:
                setKey(2);
                break;
            case KeyEvent.KEYCODE_3:
                setKey(3);
                break;
            case KeyEvent.KEYCODE_4:
                setKey(4);
                break;
            case KeyEvent.KEYCODE_5:
                setKey(5);
                break;
            case KeyEvent.KEYCODE_6:
                setKey(6);
                break;
            case KeyEvent.KEYCODE_7:
                setKey(7);
                break;
            case KeyEvent.KEYCODE_8:
                setKey(8);
                break;
            case KeyEvent.KEYCODE_9:
                setKey(9);
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE://:静音
                setKey(12);
                break;

            // Next-track and page-down share 16, just as previous-track and page-up share 17
            // below.
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                setKey(16);
                break;
            // Consumes the event instead of passing it on to super. Answers 10, a code that no
            // other key takes, so the page can tell back from digit 4.
            case KeyEvent.KEYCODE_BACK:
                setKey(10);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP://向上键
                setKey(19);


                break;
            case KeyEvent.KEYCODE_DPAD_DOWN://向下键
                // This is the only case that checks the action.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    setKey(20);
                }

                break;
            case KeyEvent.KEYCODE_DPAD_LEFT://向左键
                setKey(21);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT://向右键
                setKey(22);
                break;
            // Enter and the d-pad centre both answer 23.
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER://:确定键
                setKey(23);
                break;
            case KeyEvent.KEYCODE_SETTINGS:
                setKey(25);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN://:音量-
                setKey(15);
                break;
            case KeyEvent.KEYCODE_VOLUME_UP://:音量+
                setKey(14);
                break;
            case KeyEvent.KEYCODE_INFO:
                setKey(18);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_PAGE_UP:
                setKey(17);
                break;

        }
        // Handled keys other than back still reach super after finish has been requested.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
