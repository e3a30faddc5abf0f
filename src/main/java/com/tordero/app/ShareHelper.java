package com.tordero.app;

import com.tordero.base.ActivityNavigator;

public class ShareHelper extends ActivityNavigator {
}
