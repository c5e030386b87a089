// Stand-in for the TopOn ad SDK (com.anythink): splash "eye" (small window after the splash); a type only.
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
