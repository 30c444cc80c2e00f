// Stand-in for the React Native package of WeChat sign-in and share: its modules are used by JS alone, so, like
// the core package, it adds none.
package com.theweflex.react;

import com.facebook.react.shell.MainReactPackage;

public class WeChatPackage extends MainReactPackage {
}
