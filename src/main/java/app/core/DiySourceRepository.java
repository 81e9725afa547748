/*
 * Imports user-defined channel lists into the local channel database and removes them again,
 * grouped under custom channel categories. importChannels queries the existing channels of the
 * category mapped from the import type and writes that category row. It then deletes or keeps the
 * old rows, builds the new channels with sequential ids and numbers, and inserts them, all in one
 * Completable run on RxUtils schedulers. removeChannel deletes one channel, then drops its
 * category once no channels remain. channelDao, typeDao and serviceLocator must be set before
 * these methods run.
 */
package app.core;

import com.lansatec.api.RemoteApi;
import com.lansatec.app.model.entity.ChannelModel;
import com.lansatec.app.model.entity.ChannelTypeModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.common.ConfigResult;
import util.Logger;
import app.common.RxUtils;

import app.db.ChannelDao;
import app.db.ChannelTypeDao;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;

import app.service.ServiceLocator;

/*
 * 文件/类: DiySourceRepository.java
 * 功能说明: DiySourceRepository core 仓储 实现
 */
public class DiySourceRepository {

    public static final String TAG = Logger.tag("DiySourceRepository");
    public ChannelDao channelDao;
    public ChannelTypeDao typeDao;

    public ServiceLocator serviceLocator;

    public AppConfigCache configCache;

    /**
     * Falls back to port 12321 when the service locator has no RemoteApi.
     */
    public int getRemotePort() {
        RemoteApi remoteApi = serviceLocator.get(RemoteApi.class);
        if (remoteApi != null) {
            return remoteApi.getRemotePort();
        }
        return 12321;
    }

    /**
     * Nothing runs until the returned Completable is subscribed. Example: type 1 with two names
     * deletes the old channels of category 2007 and inserts ids 94600 and 94601.
     */
    public Completable importChannels(int type, LinkedHashMap<String, ChannelModel> channels) {
        return channelDao.queryByTypeId(getTypeId(type))
                .doOnSuccess(channelModels -> createDefaultType(type, channelModels))
                .flatMap(channelModels -> refreshChannels(type, channels, channelModels))
                .doOnSuccess(this::saveChannels)
                .compose(RxUtils.applySchedulers())
                .ignoreElement();
    }

    /**
     * The existing channel list is not used; the category row is written on every import.
     */
    private void createDefaultType(int type, List<ChannelModel> channels) {
        // 写入该类型对应的自定义分类
        createCustomType(type);
    }

    private SingleSource<List<ChannelModel>> refreshChannels(int type,
                                                           LinkedHashMap<String, ChannelModel> addChannels,
                                                           List<ChannelModel> channelModels) {
        // 类型1和2导入前先清空该分类下已有的频道
        if (channelModels.size() != 0) {
            if (type == 1
                    || type == 2) {
                channelDao.delete(channelModels.toArray(new ChannelModel[0]));
            }
        }
        // Types 1 and 2 restart from a fixed number because their old rows were just deleted;
        // other types keep their rows and append after them.
        switch (type) {
            // 类型1的频道编号从94600开始
            case 1:
                return Single.just(
                        buildChannels(addChannels, 94600, getTypeId(type))
                );
            // 类型2的频道编号从95600开始
            case 2:
                return Single.just(
                        buildChannels(addChannels, 95600, getTypeId(type))
                );
        }
        // 其他情况从最后一个频道的下一个编号开始编号
        int offset = channelModels.isEmpty() ? 96600 : channelModels.get(channelModels.size()-1).getId() + 1;
        // Example: a type 3 import with existing ids 96600 and 96601 starts at 96602, and with
        // none it starts at 96600. The last element of the query result decides the offset.
        return Single.just(
                buildChannels(addChannels, offset, getTypeId(type))
        );
    }

    private void saveChannels(List<ChannelModel> channelModels) {
        channelDao.insert(
                channelModels.toArray(new ChannelModel[0])
        );
    }

    /**
     * Channels outside the four custom categories are ignored. The work is fire-and-forget on the
     * io scheduler, so the caller gets no completion signal.
     */
    public void removeChannel(ChannelModel channel) {
        if (!isCustomType(channel.getItemId())) {
            return;
        }
        // concat subscribes to the count query only after the delete has emitted, so the count no
        // longer includes the removed channel.
        Single.concat(
                Single.create(e -> deleteChannel(channel, e)),
                channelDao.queryByItemId(channel.getItemId())
                        .map(List::size)
                        .flatMap(count -> deleteChannelIfEmpty(channel, count))
        ).subscribeOn(RxUtils.io()).subscribe();
    }

    private void deleteChannel(ChannelModel channel, SingleEmitter emitter) {
        channelDao.delete(channel);
        emitter.onSuccess(ConfigResult.empty());
    }

    /*
     * 如果某分类下的频道一个都没有，那么这个分类也删除
     * */
    private SingleSource deleteChannelIfEmpty(ChannelModel channel, Integer channelSize) {
        if (channelSize == 0) {
            return Single.create(e -> deleteChannelType(channel, e));
        }
        return Single.just(ConfigResult.empty());
    }

    private void deleteChannelType(ChannelModel channel, SingleEmitter emitter) {
        typeDao.deleteById(channel.getItemId());
        emitter.onSuccess(ConfigResult.empty());
    }

    /**
     * Type 1 maps to category 2007, type 2 to 2006, and any other value to 2005.
     */
    public int getTypeId(int type) {
        switch (type) {
            case 1:
                return 2007;
            case 2:
                return 2006;
            default:
                return 2005;
        }
    }

    public boolean isCustomType(int itemId) {
        return itemId == 2007
                || itemId == 2006
                || itemId == 2005
                || itemId == 2004;
    }

    public void createCustomType(int type) {
        ChannelTypeModel typeModel = new ChannelTypeModel();
        typeModel.setId(getTypeId(type));
        typeModel.setName("自定义" + type);
        typeDao.insert(typeModel);
    }

    /**
     * Id and number both take the running offset, in map iteration order, which is insertion order
     * for a LinkedHashMap. Example: keys a and b with start 95600 give 95600 and 95601. A null
     * value for a key throws when its hidden flag is read.
     */
    public final List<ChannelModel> buildChannels(Map<String, ChannelModel> channels, int startIndex, int typeId) {
        int offset = startIndex;
        List<ChannelModel> channelModels = new ArrayList<>();
        if (channels == null || channels.isEmpty()) {
            return channelModels;
        }
        Set<String> names = channels.keySet();
        for (String name : names) {
            ChannelModel channel = new ChannelModel();
            channel.setId(offset);
            channel.setHidden(channels.get(name).isHidden());
            channel.setNum(offset);
            channel.setName(name);
            channel.setItemId(typeId);
            channel.setTmpUrls(channels.get(name).getTmpUrls());
            channelModels.add(channel);
            ++offset;
        }
        return channelModels;
    }
}
