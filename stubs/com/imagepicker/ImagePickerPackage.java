// Stand-in for the React Native package of gallery and camera picking: its modules are used by JS alone, so, like
// the core package, it adds none.
package com.imagepicker;

import com.facebook.react.shell.MainReactPackage;

public class ImagePickerPackage extends MainReactPackage {
}
