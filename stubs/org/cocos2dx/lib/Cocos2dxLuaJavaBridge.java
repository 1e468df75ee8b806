/*
 * Stand-in for the Cocos2d-x engine's Lua bridge (the engine and its Lua are not rebuilt here):
 * each call is printed on standard output, so a run can read what Lua would have received.
 */
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("lua " + luaFunctionId + " <- " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        System.out.println("lua release " + luaFunctionId);
        return 0;
    }
}
