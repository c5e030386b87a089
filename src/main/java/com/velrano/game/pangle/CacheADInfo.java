/*
 * Mutable record of one shown ad's report data, filled by BaseAD.GetADInfo and read by
 * ReportADInfo. Every field starts empty or zero, so a report before any show carries blanks
 * rather than null.
 */
package com.velrano.game.pangle;

public class CacheADInfo {
    
    public String ecpm;             // 价格
    public int platformID;          // 广告平台ID
    public String codeID;           // 广告ID
    public String showID;           // 自己生成的uuid
    public String price;            // 格式化价格
    public int biddingType;         // 竞价类型
    public String requestID;        // 请求id

    public CacheADInfo() {
        ecpm = "";
        platformID = 0;
        codeID = "";
        showID = "";
        price = "";
        biddingType = 0;
        requestID = "";
    }

    @Override
    public String toString() {
        // biddingType and requestID are not printed.
        return String.format("platformID:%s, codeID:%s, showID:%s, price: %s, ecpm: %s", platformID, codeID, showID, price, ecpm);
    }


}
