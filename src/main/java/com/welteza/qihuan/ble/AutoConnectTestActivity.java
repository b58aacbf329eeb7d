/*
 * Drives a BLE lock from a test screen: it scans for a device whose name contains a fixed lock
 * number, connects, enables notifications and writes hex command frames. BleWrapper reports scan
 * hits, connections and incoming values through the BleWrapperUiCallbacks methods, and those
 * callbacks hand work to MyHandler, which feeds disposeData on the main thread. An unlock is a
 * round trip: the query button sends function 61, a reply whose function byte is 91 carries a
 * random number that is sent with the lock number to HttpParameterUtil, and message 138 with an
 * EncryptModel makes disposeData send the function 62 unlock frame. The lock button gathers reply
 * fragments into mTradingRecord while mLockStatus is set.
 */
package com.welteza.qihuan.ble;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welteza.qihuan.R;
import com.welteza.qihuan.model.EncryptModel;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.BinHexOctUtil;
import com.welteza.qihuan.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Receives BleWrapper's callbacks through BleWrapperUiCallbacks; several of them are left empty.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class AutoConnectTestActivity extends Activity implements BleWrapperUiCallbacks{
 // Request code for the enable-Bluetooth prompt, matched again in onActivityResult.
 private static final int ENABLE_BT_REQUEST_ID = 1;
 // Scan length in milliseconds (5000), after which addScanningTimeout stops the scan.
 private static final long SCANNING_TIMEOUT = 5 * 1000;
 EditText etSendData,etCallback,etLockRecord;
 private BleWrapper mBleWrapper=null;
 // Set true in uiDeviceConnected and false in onCreate and uiDeviceDisconnected.
 private boolean mConectedStatus;
 // Becomes true once notifications are enabled, and the retry after connecting checks it.
 private boolean notificationState=false;
 // Hex prefix that starts each framed command and is part of the fixed replies matched in
 // uiNewValueForCharacteristic.
 private String dataHeader="7b5b";
 // Function codes placed after the length byte; the checksum is computed over the function code
 // plus the payload.
 private String FUNCTION_QUERY="61";
 private String FUNCTION_UNLOCK="62";
 private String FUNCTION_CUSTOMLOCK="68";
 // what codes for MyHandler; the encryption-info result is handled as the literal 138 in
 // disposeData.
 private final int WHAT_HANDLER_UNLOCK=2;
 private final int WHAT_HANDLER_CUSTOMLOCK=3;
 private final int WHAT_HANDLER_RECORD=4;

 // Lock number sent with the random number in the encryption-info request.
 private String mLockNumber="E895B187706D";
 private String mUnlockTimestamp="0";
 // Volatile because the button sets it on the main thread while uiNewValueForCharacteristic reads
 // it, and that callback posts its UI work with runOnUiThread; while true, unmatched replies are
 // treated as record fragments.
 private volatile boolean mLockStatus=false;
 // Record fragments of the current lock command, joined in arrival order.
 private String mTradingRecord="";

 private MyHandler mHandler=new MyHandler(this);

 // Holds the activity weakly, so delayed posts and messages do not keep a destroyed activity
 // alive; messages that arrive after it is collected are dropped.
 private static class MyHandler extends Handler{
  private WeakReference<AutoConnectTestActivity> mActivity;
  MyHandler(AutoConnectTestActivity mActivity) {
   this.mActivity = new WeakReference<AutoConnectTestActivity>(mActivity);
  }
  @Override
  public void handleMessage(Message msg) {
   super.handleMessage(msg);
   if (mActivity.get() != null) {
    mActivity.get().disposeData(msg);
   }
  }
 }

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  initView();
  // Only tries to switch the adapter on; the BleWrapper setup waits for the delayed initData.
  checkBluetooth();
  // initData runs one second later, after checkBluetooth may have called enable(), which takes
  // effect asynchronously.
  mHandler.postDelayed(new Runnable() {
   @Override
   public void run() {
    initData();
   }
  },1000);//延迟一秒
  mConectedStatus=false;
 }

 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  super.onActivityResult(requestCode, resultCode, data);
  // Only reports the user's answer; the scan started in bleScanning is not restarted here.
  if (requestCode == AutoConnectTestActivity.ENABLE_BT_REQUEST_ID) {
   if (resultCode == Activity.RESULT_OK) {
    Toast.makeText(this, "蓝牙已经开启", Toast.LENGTH_SHORT).show();
   } else if (resultCode == Activity.RESULT_CANCELED) {
    Toast.makeText(this, "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
   }
  }
 }

 private void checkBluetooth() {
  // Checks if Bluetooth is supported on the device.
  BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
  if (mBluetoothAdapter == null) {
   Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
  } else if (!mBluetoothAdapter.isEnabled()) {
   // enable() turns Bluetooth on without asking; bleScanning still shows the system prompt if it
   // is off.
   mBluetoothAdapter.enable();
  }
 }

 private void initView(){
  setContentView(R.layout.activity_auto_connect_test);
  etSendData=(EditText)findViewById(R.id.et_send_data);
  etCallback=(EditText)findViewById(R.id.et_callback);
  etLockRecord=(EditText)findViewById(R.id.et_lock_record);
  // Prefills the custom field with a complete frame that starts with dataHeader, so it can be sent
  // unchanged.
  String value="7b5b01610061";
  etSendData.setText(value);
 }

 // Builds a new BleWrapper, stops if BLE hardware is missing, starts a scan and sets the button
 // listeners, replacing any set before.
 private void initData() {
  // Creates and initializes BluetoothWrapper class
  mBleWrapper = new BleWrapper(this, this);
  if (!mBleWrapper.checkBleHardwareAvailable()) {
   bleMissing();
   return;
  }
  bleScanning();
  findViewById(R.id.btn_auto_connect).setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    // The old wrapper is closed first because initData overwrites mBleWrapper without closing it.
    clearDeviceInfo();//清空设备信息
    initData();
    bleScanning();
   }
  });
  findViewById(R.id.btn_send_data).setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    if(!etSendData.getText().toString().isEmpty()) {
     String text = etSendData.getText().toString();
     // Texts shorter than 10 hex chars (5 bytes) are refused; longer ones go out raw with function
     // -1, so they must already be full frames.
     if (text.length() < 10) {
      Toast.makeText(AutoConnectTestActivity.this, "数据太少", Toast.LENGTH_LONG).show();
     } else {
      sendBleData("-1",text);//自定义数据
     }
    }
   }
  });
  findViewById(R.id.btn_unlock).setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    // Starts the unlock round trip with function 61 and data 01; the unlock frame itself is sent
    // later from disposeData.
    sendBleData(FUNCTION_QUERY,"01");
   }
  });
  findViewById(R.id.btn_lock).setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    if(mBleWrapper.getCachedServices()!=null){
     getWriteForCharacteristic();
     getNotificationForCharacteristic();
     // Record collection starts before the lock command is sent, so no early reply is missed, and
     // the buffer is cleared each time.
     mTradingRecord="";
     mLockStatus=true;
     // An empty payload gives length byte 00, so the frame is header, 00, 68 and the checksum.
     sendBleData(FUNCTION_CUSTOMLOCK,"");
    }
   }
  });
 }

 @Override
 protected void onDestroy() {
  super.onDestroy();
  // Drops the pending initData, scan timeout and notification retry, so none of them runs after
  // the wrapper is closed.
  mHandler.removeCallbacksAndMessages(null);
  clearDeviceInfo();
 }

 @Override
 protected void onResume() {
  super.onResume();
 }

 // Stops the scan, disconnects and closes, in that order, then nulls mBleWrapper so later sends
 // and callbacks find no wrapper; any exception is printed and swallowed.
 private void clearDeviceInfo() {
  try {
   if (mBleWrapper != null) {
    mBleWrapper.stopScanning();
    mBleWrapper.diconnect();
    mBleWrapper.close();
    mBleWrapper = null;
   }
  } catch (Exception e) {
   e.printStackTrace();
  }
 }

 /*发送数据*/
 private void sendBleData(String function,String text){
  // Nothing is sent without a wrapper, until services are cached or when the write
  // characteristic is not found.
  if(mBleWrapper!=null&&mBleWrapper.getCachedServices()!=null){
   BluetoothGattCharacteristic mBgc = getWriteForCharacteristic();//目标是服务00000002、00000003
   if(mBgc!=null){
    String newText = text.toLowerCase(Locale.getDefault());// 由于存在消息大于20字节，需要进行拆分发送；
    // Function -1 marks raw user text, written in a single call with no header, length, checksum
    // or splitting.
    if(function.equals("-1")){
     mBleWrapper.writeDataToCharacteristic(mBgc, BinHexOctUtil.getHexBytes(newText));
    }else {
     // If xor throws, checkNum stays equal to the function code, and the frame still goes out with
     // that value in the checksum place.
     String checkNum = function;
     try {
      LogUtil.e("-checkNum+text-", checkNum + newText);
      checkNum = BinHexOctUtil.xor(checkNum + newText);// 校验和
     } catch (Exception e) {
      e.printStackTrace();
     }
     // The length counts payload bytes at two hex chars each: a 24-char payload gives 12, which is
     // hex c, padded to 0c.
     String lenHex = Integer.toHexString(newText.length() / 2);// 长度的16进制
     if(lenHex.length()==1){
      lenHex="0"+lenHex;
     }
     LogUtil.e("---checkNum--",checkNum);
     LogUtil.e("---length--",lenHex);
     // For the query with data 01 this is 7b5b, 01, 61, 01 and then the checksum.
     String realText = dataHeader + lenHex + function + newText + checkNum;// 数据
     // Writes 40-hex-char (20-byte) chunks: a 50-char frame goes out as chars 0 to 39, then 40 to
     // 49 through the else branch.
     for(int i=0;i<realText.length();i+=40){
      if(i+40<realText.length()){
       String tmpText=realText.substring(i,i+40);
       mBleWrapper.writeDataToCharacteristic(mBgc, BinHexOctUtil.getHexBytes(tmpText));
       LogUtil.e("---发送1---",realText+"---text-----tmpText---"+tmpText);
      }else{
       String tmpText=realText.substring(i,realText.length());
       mBleWrapper.writeDataToCharacteristic(mBgc, BinHexOctUtil.getHexBytes(tmpText));
       LogUtil.e("---发送2---",realText+"---text-----tmpText---"+tmpText);
      }
      // The 20 ms pause between chunks blocks the calling thread, which is the main thread for
      // button presses and handler messages.
      try {
       Thread.sleep(20);
      } catch (InterruptedException e) {
       e.printStackTrace();
      }
     }
    }
   }
  }
 }

 // Needs mBleWrapper to exist already, as it does when initData calls it.
 private void bleScanning() {
  Toast.makeText(this,"搜索设备中...",Toast.LENGTH_SHORT).show();
  // If Bluetooth is off, the prompt is shown, but the scan below still starts without waiting for
  // the answer.
  if (!mBleWrapper.isBtEnabled()) {
   final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
   startActivityForResult(enableBtIntent, AutoConnectTestActivity.ENABLE_BT_REQUEST_ID);
  }
  mBleWrapper.initialize();//get BLE manager and adapter，截止条件是，搜到就关闭搜索
  // The timeout is posted before the scan starts; a matching device found earlier stops the scan
  // in uiDeviceFound.
  addScanningTimeout();
  mBleWrapper.startScanning();
 }

 // Sets notificationState true only when notifications are enabled on the 0003 characteristic, and
 // clears it when services are not cached yet.
 private void monitorNotification(){
  if(mBleWrapper!=null&&mBleWrapper.getCachedServices()!=null){
   BluetoothGattCharacteristic mBgc = getNotificationForCharacteristic();
   if(mBgc!=null){
    mBleWrapper.setNotificationForCharacteristic(mBgc,true);
    notificationState=true;
   }
  }else{
   notificationState=false;
  }
 }

 // The first advertised device whose name contains the lock number is connected, and then the scan
 // is stopped.
 @Override
 public void uiDeviceFound(BluetoothDevice device, int rssi, byte[] record) {
  Log.e("===uiDeviceFound===", device.getName() + "-name-------isConnected-" +(mBleWrapper!=null&&mBleWrapper.isConnected()));
  if (mBleWrapper != null && device.getName()!=null) {
   if( device.getName().contains("E895B187706D")){
    Log.e("=uiDeviceFound=去连接=", device.getName() + "-name-------address-" +device.getAddress());
    mBleWrapper.connect(device.getAddress());
    mBleWrapper.stopScanning();
   }
  }
 }

 @Override
 public void uiAvailableServices(BluetoothGatt gatt, BluetoothDevice device, List<BluetoothGattService> services) {

 }

 @Override
 public void uiCharacteristicForService(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, List<BluetoothGattCharacteristic> chars) {

 }

 @Override
 public void uiCharacteristicsDetails(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {

 }

 @Override
 public void uiNewValueForCharacteristic(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic ch, String strValue, int intValue, byte[] rawValue, String timestamp) {
  Log.e("===uiNewValueFor===", strValue + "--strValue---uiNewValueForCharacteristic---intValue： " + intValue);
  if(strValue!=null){
   // A final copy is needed for the Runnable that posts the text to the UI thread.
   final String value=strValue;
   runOnUiThread(new Runnable() {
    @Override
    public void run() {
     etCallback.setText(value);
    }
   });
   // Chars 6 and 7 are the function byte, after the 4-char header and the 2-char length, so 91
   // marks the random-number reply; its test comes first, and the lock-success replies are matched
   // only while mLockStatus is false.
   if(strValue.length()>24&&strValue.substring(6,8).equals("91")){//设备返回随机数
    String random="3c91b7a1";
    if(value.length()>24){
     // Takes characters 16 to 23 of the reply: the lock's 4-byte random number.
     random=strValue.substring(16,24);
    }
    // mHandler is passed so that the request's answer can come back to disposeData.
    HttpParameterUtil.getInstance().requestBleLockInfo(mLockNumber,random,mHandler);
   }else if(strValue.equals(dataHeader+"01920092")){//开锁成功
    mHandler.sendEmptyMessage(WHAT_HANDLER_UNLOCK);
   }else if(mLockStatus){//关锁状态
    Message msg=mHandler.obtainMessage();
    msg.what=WHAT_HANDLER_RECORD;
    msg.obj=strValue;
    mHandler.sendMessage(msg);
   }else if(strValue.equals(dataHeader+"01980199")||strValue.equals(dataHeader+"01980098")){//关锁成功
    mHandler.sendEmptyMessage(WHAT_HANDLER_CUSTOMLOCK);
   }
  }
 }

 @Override
 public void uiGotNotification(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
  Log.e("===uiGotNotification===", "-----： "+characteristic.getValue()+"-----"+BinHexOctUtil.byte2hex(characteristic.getValue()));
 }

 @Override
 public void uiDeviceConnected(BluetoothGatt gatt, BluetoothDevice device) {
  Log.e("===uiDeviceConnected===", device.getBondState() + "--state------name--"+device.getName());
  mConectedStatus=true;
  // Notification setup runs on the UI thread; if services were not cached yet, notificationState
  // stays false and one retry runs 3600 ms later.
  runOnUiThread(new Runnable() {
   @Override
   public void run() {
    monitorNotification();//打开监听
    mHandler.postDelayed(new Runnable() {
     @Override
     public void run() {
      if(!notificationState){
       monitorNotification();//打开监听
      }
     }
    },3600);
   }
  });
 }

 @Override
 public void uiDeviceDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
  mConectedStatus=false;
 }

 @Override
 public void uiSuccessfulWrite(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic ch, String description) {

 }

 @Override
 public void uiFailedWrite(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic ch, String description) {

 }

 @Override
 public void uiNewRssiAvailable(BluetoothGatt gatt, BluetoothDevice device, int rssi) {

 }

 private void bleMissing() {
  Toast.makeText(this, "BLE Hardware is required but not available!",
    Toast.LENGTH_LONG).show();
 }

 // Stops the scan after SCANNING_TIMEOUT, or does nothing if clearDeviceInfo has already nulled
 // the wrapper.
 private void addScanningTimeout() {
  Runnable timeout = new Runnable() {
   public void run() {
    if (mBleWrapper == null)
     return;
    mBleWrapper.stopScanning();
    invalidateOptionsMenu();// does nothing for now...
   }
  };
  mHandler.postDelayed(timeout, AutoConnectTestActivity.SCANNING_TIMEOUT);//5秒后停止
 }

 // Runs on the main thread through MyHandler, with each case handling one what code.
 @SuppressLint("SetTextI18n")
 private void disposeData(Message msg){
  switch (msg.what) {
   // Message 138 carries an EncryptModel in obj.
   case 138://获取加密信息后发送开锁指令
    EncryptModel model=(EncryptModel)msg.obj;
    // The lock takes the time in epoch seconds, as 8 hex chars (whole bytes).
    int datetime= (int) (new Date().getTime() / 1000);
    // Example: 1700000000 seconds formats as 6553f100.
    mUnlockTimestamp=String.format("%08x", datetime);
    LogUtil.e("-mUnlockTimestamp-",datetime+"------"+mUnlockTimestamp);
    // Payload is the model's index, a fixed 12-char field, the 8-char timestamp, then the model's
    // aes string.
    String lockInfo=model.getIndex()+"018900001111"+mUnlockTimestamp+model.getAes();
    sendBleData(FUNCTION_UNLOCK,lockInfo);
    break;
   case WHAT_HANDLER_UNLOCK://接收开锁成功
    Toast.makeText(this,"开锁成功",Toast.LENGTH_LONG).show();
    break;
   case WHAT_HANDLER_RECORD:
    // A fragment shorter than 40 chars is taken as the last one: it ends the gathering, and the
    // whole record is appended to etLockRecord after two spaces.
    mTradingRecord+=msg.obj.toString();//交易记录,如果大于等于40字节会接收到多条信息，需要拼接
    LogUtil.e("--交易记录--",mTradingRecord);
    if(msg.obj.toString().length()<40){
     mLockStatus=false;
     etLockRecord.setText(etLockRecord.getText().toString()+"  "+mTradingRecord);
    }

    break;
   case WHAT_HANDLER_CUSTOMLOCK:
    Toast.makeText(this,"关锁成功",Toast.LENGTH_LONG).show();
    break;
  }
 }

 /*字符串异或*/
 private static String xor(String strHex_X,String strHex_Y) throws Exception {
  //将x、y转成二进制形式
  String anotherBinary=Integer.toBinaryString(Integer.valueOf(strHex_X,16));
  // Pads each value's binary form to 8 digits and compares them bit by bit: 0f and f0 give
  // 11111111, returned as ff, and because leading zeros are dropped, 0f and 0e give 1, not 01.
  String thisBinary=Integer.toBinaryString(Integer.valueOf(strHex_Y,16));
  String result = "";
  if(anotherBinary.length()!=8){
   for (int i =anotherBinary.length(); i <8; i++) {
    anotherBinary="0"+anotherBinary;
   }
  }
  if(thisBinary.length()!=8){//补0
   for (int i =thisBinary.length(); i <8; i++) {
    thisBinary="0"+thisBinary;
   }
  }
  //异或运算
  for(int i=0;i<anotherBinary.length();i++){
   //如果相同位置数相同，则补0，否则补1
   if(thisBinary.charAt(i)==anotherBinary.charAt(i))
    result+="0";
   else{
    result+="1";
   }
  }
  return Integer.toHexString(Integer.parseInt(result, 2));// 16进制
 }

 /*获取接收服务和特征值*/
 private BluetoothGattCharacteristic getNotificationForCharacteristic(){
  // Searches only the first cached service whose UUID contains 6e400001, takes its first
  // characteristic whose UUID contains 0003, and returns null if none matches.
  BluetoothGattCharacteristic mBgc=null;
  for (int index = 0; index < mBleWrapper.getCachedServices().size(); index++) {
   BluetoothGattService service = mBleWrapper.getCachedServices().get(index);//得到远端设备上所有可用的服务
   if(service.getUuid().toString().contains("6e400001")){//获得服务6e400001
    for(int i=0;i<service.getCharacteristics().size();i++){
     if(service.getCharacteristics().get(i).getUuid().toString().contains("0003")){//监听
      mBgc = service.getCharacteristics().get(i);//得到此服务中可能可用的特征
      break;
     }
    }
    break;
   }
  }
  return mBgc;
 }

 /*获取发送服务和特征值*/
 private BluetoothGattCharacteristic getWriteForCharacteristic(){
  // Same search as the notification lookup, but for the first characteristic whose UUID contains
  // 0002.
  BluetoothGattCharacteristic mBgc=null;
  for (int index = 0; index < mBleWrapper.getCachedServices().size(); index++) {
   BluetoothGattService service = mBleWrapper.getCachedServices().get(index);//得到远端设备上所有可用的服务
   if(service.getUuid().toString().contains("6e400001")){//获得服务6e400001
    for(int i=0;i<service.getCharacteristics().size();i++){
     if(service.getCharacteristics().get(i).getUuid().toString().contains("0002")){//发送
      mBgc = service.getCharacteristics().get(i);//得到此服务中可能可用的特征
      break;
     }
    }
    break;
   }
  }
  return mBgc;
 }
}
