/*
 * Stand-in for the callback of an old runtime-permission library (obfuscated as i.o.a.a), which no
 * registry serves: the two answers ImagePickerActivity implements.
 */
package i.o.a;

import java.util.List;

public interface a {
    void hasPermission(List<String> granted, boolean isAllGranted);

    void noPermission(List<String> denied, boolean quick);
}
