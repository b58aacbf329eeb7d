/*
 * Screen with two buttons that turn the torch of camera id "0" on and off through
 * CameraManager.setTorchMode. onCreate gets the camera service and wires both buttons. Each click
 * checks isM first, so below API 23 taps do nothing, and a CameraAccessException is only printed,
 * which leaves the torch as it was.
 */
package com.welteza.qihuan.activity;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.welteza.qihuan.R;

public class FlashLiahtActivity extends BaseActivity {
    private CameraManager manager;
    private Camera camera = null;
    private Camera.Parameters parameters = null;
    public static boolean kaiguan = true;
    /**
     * Marked for API 21 because CameraManager appeared at that level.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_light);
        //初始化服务
        manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        // The camera id list is only queried and not kept; an access failure is logged and
        // onCreate carries on.
        try {
            manager.getCameraIdList();
        } catch (CameraAccessException e1) {
            Log.e("error", e1.getMessage());
        }
        Button open_btn =(Button)findViewById(R.id.open_btn);

        open_btn.setOnClickListener(new View.OnClickListener() {
            // The annotation only records the API level; the isM check below is what guards the
            // call at runtime.
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                if(isM()){
                    try {
                        //参数1为相机id，转换它为字符串
                        //参数2为true打开闪光灯，false关闭
                        manager.setTorchMode("0", true);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

            }
        });


        Button close_btn =(Button)findViewById(R.id.close_btn);
        close_btn.setOnClickListener(closeOnClickListener);
    }
    /**
     * Held in a field, unlike the open handler, but it does the same thing with false to switch
     * the torch off.
     */
    private View.OnClickListener closeOnClickListener = new View.OnClickListener() {
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onClick(View v) {
            if(isM()){
                try {
                    manager.setTorchMode("0", false);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * True on API 23 and above, where CameraManager.setTorchMode exists.
     */
    private boolean isM(){
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.M;
    }
}
