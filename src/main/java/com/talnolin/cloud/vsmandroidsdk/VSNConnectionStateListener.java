package com.talnolin.cloud.vsmandroidsdk;

public interface VSNConnectionStateListener {
}
