/*
 * Tracks, for each security type, when quotes last arrived, whether every product has been
 * received, and how many end-of-snapshot messages have been seen. It acts only on non-empty quote
 * messages and only when file updates are enabled. The received count is the size of the market
 * zone's trade-volume map, and it is compared with the total symbol count taken from the context
 * held by the MarketStatesZone.
 */
package sse.ngts.ezsr.core.satellite.message;

import org.apache.log4j.Logger;

import sse.ngts.ezsr.core.cache.CacheZone;
import sse.ngts.ezsr.core.cache.MarketStatesZone;
import sse.ngts.ezsr.core.model.entity.MarketFixData;
import sse.ngts.ezsr.core.satellite.context.MessageContext;
import sse.ngts.ezsr.core.satellite.exception.FileMessageException;
import sse.ngts.ezsr.core.satellite.exception.LostedMessageException;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;
import sse.ngts.ezsr.core.satellite.params.MessageParams;

public class StatesMessageHandler extends AbstractFastMessageInterceptor {
	private static final Logger log = Logger.getLogger(StatesMessageHandler.class);
	private static final String FULL_AMOUNT_END_FLG = "1";
	
	@Override
	public void process(MessageContext context)
			throws LostedMessageException, FileMessageException {
		if (context.isEmpty()) {
			return;
		}
		if (!isQutoMsgType(context)) {
			return;
		}
		processStatesMessage(context);
	}
	
	private void processStatesMessage(MessageContext context) throws LostedMessageException{
		MessageParams params = (MessageParams) context.getAttribute("fast.params");
		if (ConfigureParams.getFileUpdateStatus(params).getValue()
				== sse.ngts.ezsr.core.model.Enum.FileUpdateStatus.DISABLE.getValue())
			return;
		CacheZone cacheZone = ConfigureParams.getCacheZone(params);
		String securityType = MarketFixData.getSecurityType(context);
		MarketStatesZone msz = cacheZone.getMarketStatesZone(securityType);
		msz.setLastReceiveTime(System.currentTimeMillis());
		if(!msz.isAllProductReady()){
			int receiveNum = cacheZone.getMarketZone(securityType).getTradeVolumeMapSize();
			log.debug("securityType="+securityType+",hava received Num="+receiveNum);
			MessageContext mszContext = msz.getContext();
			// Until the states zone holds a context, no total is known and the flag is left unset.
			if(mszContext != null){
				int totalNum = MarketFixData.getTotNoRelatedSym(mszContext);
				log.debug("securityType="+securityType+",totalNum="+totalNum);
				// For example, 1500 received of 1500 total sets the all-products flag, while 1499
				// does not.
				if(receiveNum >= totalNum){
					cacheZone.setAllProductFlag(securityType, true);
				}
			}
		}
		String mdType = MarketFixData.getMDType(context);
		// The third character of MDType is the end flag, so MDType must have at least three
		// characters or substring throws; a '1' there counts one more end-of-snapshot message.
		String endFlg = mdType.substring(2, 3);
		if(endFlg.equals(FULL_AMOUNT_END_FLG)){
			log.debug(ConfigureParams.getName(params) + " =>  securityType=" + securityType + ",mdType="+mdType+",行情的末幅");
			msz.plus1ToEndFlagNum();
		}
	}

	
}
