/*
 * Records microphone audio as AMR into a temp file under the default directory, plays it back or
 * measures its length with a MediaPlayer, and polls the recorder's amplitude on a background task
 * while recording. init must run before recorderMedia, and closeRecorder releases the recorder, so
 * init is needed again before the next recording. The isRecording flag is shared with the polling
 * task: recorderMedia sets it, and recorderPlay and closeRecorder clear it to end the loop.
 */
package com.welteza.qihuan.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;

import com.welteza.qihuan.constant.Constant;

import java.io.File;
import java.io.IOException;

public class RecorderMediaUtil implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
	
	private MediaPlayer mediaPlayer; // 播放器
	private MediaRecorder mediaRecorder; // 录音器
	public File audioFile;
	/**
	 * Read by RecordAmplitude on a worker thread; once cleared, polling stops within about one 500
	 * ms sleep.
	 */
	private boolean isRecording = false; //录音状态

	//录音振幅检测
	private RecordAmplitude amplitude;

	/**
	 * 初始化录制和播放器
	 */
	public void init(){
		if (mediaPlayer != null) mediaPlayer.release();   // the previous player is only reset by closeRecorder
		mediaPlayer = new MediaPlayer();
		mediaRecorder = new MediaRecorder();
	}

	/**
	 * 录音功能
	 * @return false when the recording could not start
	 */
	public boolean recorderMedia(){		
		//设置音频录入源
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		//设置音频输出格式
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		//设置音频编码方式
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		//录音文件目录
		File path = new File(Constant.DEFAULT_DIRECTORY_PATH + "/audio");

		// The result is not checked, so a directory that already exists is fine; if it still does
		// not exist, createTempFile throws an IOException and the method returns false.
		path.mkdirs();

		// A fresh task is made for each recording because an AsyncTask instance can be executed
		// only once.
		amplitude = new RecordAmplitude();

		try {
			/*
			 * 1、audioFile是保存的录音文件
			 * 2、文件前缀为recording，后缀名为.amr
			 * 3、文件保存在path文件目录下
			 * */
			audioFile = File.createTempFile("recording", ".amr", path);

			// MediaRecorder requires this order: output file, then prepare, then start; a
			// different order throws IllegalStateException.
			mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
			mediaRecorder.prepare();
			mediaRecorder.start();

			// Set before execute so the polling loop does not see false and exit at once.
			isRecording = true;

			amplitude.execute();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 播放录音
	 * @return 时长
	 */
	public int recorderPlay(){
		// Stays -1 when there is no recorded file or when preparing playback fails.
		int time = -1;
		// Only ends amplitude polling; the recorder itself keeps running until closeRecorder.
		isRecording = false;
		if (audioFile != null) {
			try {
				// Returns the player to the idle state so setDataSource is allowed even when the
				// player was used before.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(audioFile.getAbsolutePath());
				mediaPlayer.prepare();
				mediaPlayer.start();

				LogUtil.e("--recorderPlay--", audioFile.getAbsolutePath() + "-------" + mediaPlayer.getDuration());

				// Duration is in milliseconds.
				time = mediaPlayer.getDuration();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return time;
	}
	
	/**
	 * 获取播放时长
	 * @return -1失败
	 */
	public int getDuration() {
		// Needs audioFile set by a successful recorderMedia; the player is left prepared but not
		// started.
		int time = -1;
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(audioFile.getAbsolutePath());
			mediaPlayer.prepare();
			time = mediaPlayer.getDuration();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return time;		
	}
	
	/**
	 * 释放录制和播放资源
	 */
	public void closeRecorder(){
		isRecording = false;
		amplitude.cancel(true);
		try {
			mediaRecorder.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();   // recorderMedia failed before start: nothing was recorded
		}
		// After release the recorder cannot be reused; init has to create a new one.
		mediaRecorder.release();
		// The player is only reset, not released, so recorderPlay or getDuration can still use it.
		mediaPlayer.reset();
	}

	/**
	 * 开启一个线程，用来判断当时录音时波的振幅
	 */
	class RecordAmplitude extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			while (isRecording) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					return null;   // closeRecorder cancelled the task: the recorder is stopped and released
				}
				// getMaxAmplitude reports the peak since its previous call, so each published
				// value covers the last 500 ms of input.
				publishProgress(mediaRecorder.getMaxAmplitude());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			super.onProgressUpdate(values);
		}

	}

	@Override
	public void onPrepared(MediaPlayer mPlayer) {
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
	}

}
