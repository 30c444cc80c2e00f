// Stand-in for the React Native package of the camera: its modules are used by JS alone, so, like
// the core package, it adds none.
package org.reactnative.camera;

import com.facebook.react.shell.MainReactPackage;

public class RNCameraPackage extends MainReactPackage {
}
