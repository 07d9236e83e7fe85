/*
 * Runnable that calls Controller.b on its controller when kind is 0, and Controller.c for any
 * other kind.
 */
package unnamed;

import com.ixdelin.scrcpy.control.Controller;

public final class ControllerTask implements Runnable{

    public final int kind;

    @Override
    public final void run() {
        switch (kind){
            case 0: Controller.b(controller);
                break;
            default: Controller.c(controller);
                break;
        }
    }


    public final Controller controller;

    public ControllerTask(Controller controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }
}
