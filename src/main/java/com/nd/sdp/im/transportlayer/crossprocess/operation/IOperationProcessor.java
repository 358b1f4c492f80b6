package com.nd.sdp.im.transportlayer.crossprocess.operation;

import android.os.Bundle;

/** Carries out one request of the IM layer, given as a Bundle with its "type". */
public interface IOperationProcessor {
    void process(Bundle data);
}
