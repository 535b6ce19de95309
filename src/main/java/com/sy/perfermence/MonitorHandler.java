/*
 * Runs the repeating sampling loop on the background looper that PerformanceDataManager.start()
 * creates. Each message kind samples one metric and then re-posts the same code through
 * manager.mNormalHandler rather than through itself, so once stop() clears that field a message
 * still in flight does not restart the cycle. CPU and memory readings go to the manager's
 * executeCpuData and executeMemoryData, which fill its latest-value fields asynchronously, while
 * traffic is written straight into manager.networks; snapshot code later copies these fields.
 */
package com.sy.perfermence;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sy.perfermence.utils.NetworkStateChecker;

import monitor.BatteryMonitor;
import device.monitor.TrafficSampler;

public final class MonitorHandler extends Handler {

    public final PerformanceDataManager manager;

    public MonitorHandler(PerformanceDataManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:// CPU
                // CPU and memory are read only while the checker reports a connection, yet the
                // next tick is scheduled either way, so the last value is kept while offline and
                // sampling picks up again on reconnect.
                if (NetworkStateChecker.getInstance().isConnected(manager.getContext())) {
                    manager.executeCpuData();
                }
                if (manager.mNormalHandler != null)
                    manager.mNormalHandler.sendEmptyMessageDelayed(1, 5000L);
                break;
            case 2:// 内存
                if (NetworkStateChecker.getInstance().isConnected(manager.getContext())) {
                    manager.executeMemoryData();
                }
                if (manager.mNormalHandler != null)
                    manager.mNormalHandler.sendEmptyMessageDelayed(2, 16000L);
                break;
            case 4://网络流量
            {
                if (TrafficSampler.instance == null) {
                    synchronized (TrafficSampler.class) {
                        if (TrafficSampler.instance == null) {
                            TrafficSampler.instance = new TrafficSampler();
                        }
                    }
                }
                manager.networks = TrafficSampler.instance.sampleTraffic();
                if (manager.mNormalHandler != null)
                    manager.mNormalHandler.sendEmptyMessageDelayed(4, 4000L);
            }
            break;

            case 5://电池信息
            {
                // Refreshes BatteryMonitor, whose getBatteryValues() is copied into every snapshot.
                // Repeats every 4 s.
                BatteryMonitor.getInstance().refresh();
                if (manager.mNormalHandler != null)
                    manager.mNormalHandler.sendEmptyMessageDelayed(5, 4000L);
            }
            break;
        }
    }

}
