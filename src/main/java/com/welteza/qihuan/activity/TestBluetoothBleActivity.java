/*
 * An empty AppCompatActivity with no layout or behaviour of its own.
 */
package com.welteza.qihuan.activity;

import android.support.v7.app.AppCompatActivity;

public class TestBluetoothBleActivity extends AppCompatActivity {}
