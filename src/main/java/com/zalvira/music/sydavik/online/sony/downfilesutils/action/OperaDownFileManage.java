/*
 * Declares download control operations, none taking arguments or returning results.
 */
package com.zalvira.music.sydavik.online.sony.downfilesutils.action;

public interface OperaDownFileManage {
    void setPause( );
    void setStop( );
    void setRestart( );
    void deleteDown( );
    void stopAll();
}
