/*
 * Checks whether the authentication center can be reached. Callers take the shared instance from
 * getInstance and call isValiable. Only a request flagged for debug opens a TCP connection to the
 * address and port from GlobalNames, sends one line and reads one line back.
 */
package com.solvovex.framework.security;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.UnknownHostException;

public class AuthenticationCenterClient {
    static AuthenticationCenterClient authenticationCenter;

    private AuthenticationCenterClient() {
    }

    public static synchronized AuthenticationCenterClient getInstance() throws AppException {
        if (authenticationCenter == null) {
            authenticationCenter = new AuthenticationCenterClient();
        }
        return authenticationCenter;
    }

    //判断可用性
    public boolean isValiable(DataObject DO) throws AppException,IOException {
        // Any other value, or a missing key (default null), skips the network check and reports
        // the center as available.
        if ("debug".equalsIgnoreCase(DO.getString("yy_debug_flag_wtih_00", null))) {
            return sendRequest2AuthenticationServer();
        }
        return true;
    }

    //向验证中心发送请求  验证连通性
    private boolean sendRequest2AuthenticationServer() throws AppException,IOException {
        Socket socket = null;
        try {
            socket = new Socket(GlobalNames.AuthenticationCenterAddress, GlobalNames.AuthenticationCenterPort);
            // getInetAddress is the remote end, so the line sent is the center's own resolved IP
            // followed by CRLF.
            socket.getOutputStream().write((socket.getInetAddress().getHostAddress() + "\r\n").getBytes());
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String tmp = in.readLine();
            if (tmp != null) {
                // Only an exact, case-sensitive "true" line counts; a closed stream (null) or any
                // other reply gives false.
                boolean ret = tmp.equals("true");
                if (ret) {
                    socket.close();
                    return true;
                } else {
                    socket.close();
                    return false;
                }
            } else {
                socket.close();
                return false;
            }
        } catch (UnknownHostException e) {
            // Both failure kinds become AppException -140; the finally block still closes the
            // socket.
            throw new AppException(-140, "当前验证中心不可用!");
        } catch (IOException e) {
            throw new AppException(-140, "访问验证中心时出现IO错误!当前验证中心服务不可用");
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}
