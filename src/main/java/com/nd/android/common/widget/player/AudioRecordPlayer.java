package com.nd.android.common.widget.player;

public class AudioRecordPlayer {
}
