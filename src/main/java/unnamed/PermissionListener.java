/*
 * Callback that receives a permission's name and whether it was granted.
 */
package unnamed;

public interface PermissionListener {

    void onResult(String permission, boolean granted);
}
