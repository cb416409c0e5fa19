package unnamed;

public interface ApiService {
    @FormEncoded

    @PostMethod()
    ApiCall<DataResponse> fetchData(@ParamLabel String relativeUrl,
                                    @FormField(name = "datas") String input,
                                    @FormField(name = "token") String token);
    @FormEncoded


    @PostMethod()
    ApiCall<StatusResponse> fetchStatus(@ParamLabel String relativeUrl,
                                        @FormField(name = "datas") String input,
                                        @FormField(name = "token") String token);




}
