package com.nd.android.sdp.module_file_explorer;

public class LocalFileExplorerActivity {
}
