/*
 * Activity that finishes as soon as it is created, so starting it shows nothing.
 */
package com.tornetor;

import android.app.Activity;
import android.os.Bundle;

/**
 * 临时作为桌面组件使用，启动后立即结束
 * */
public class MockHome extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    finish();
  }
}
