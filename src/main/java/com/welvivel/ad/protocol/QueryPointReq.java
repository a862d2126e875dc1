package com.welvivel.ad.protocol;

public class QueryPointReq extends Request {

}
