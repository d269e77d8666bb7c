package net.evnotec.letao.vo;

/**
 * The envelope of every LetaoApi answer: code 0 is success, msg explains a failure, data is the
 * payload.
 */
public class ServerResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
