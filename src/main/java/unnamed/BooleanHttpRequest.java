/*
 * Sends a GET request whose response goes to a FileStreamSaver built from the constructor's url.
 * checkResult sends the request to the address it is given and reads the saver's result as a
 * boolean.
 */
package unnamed;

public class BooleanHttpRequest extends HttpRequestTask {
    private String url;

    /**
     * 构造有返回值的请求。
     * @param url 交给响应解析器的参数。
     */
    public BooleanHttpRequest(String url) {
        super();
        this.url = url;
    }

    /**
     * 检查返回结果。
     * @param file 请求地址。
     * @return 检查结果。
     */
    public boolean checkResult(String file) {
        Object jsonResult = sendHttpRequest(file);
        if (jsonResult != null) {
            String result = jsonResult.toString();
            // Boolean.valueOf gives true only for the text "true" in any letter case, so any other
            // result text gives false.
            return Boolean.valueOf(result).booleanValue();
        } else {
            return false;
        }
    }

    @Override
    protected String getHttpMethod() {
        return "GET";
    }

    @Override
    protected StreamSaver getResponseParser() {
        return new FileStreamSaver(url);
    }
}
