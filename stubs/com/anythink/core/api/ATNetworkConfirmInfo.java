// Stand-in for the TopOn ad SDK (com.anythink): download-confirm info (a type only; the stand-in asks no confirms).
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
