// Stand-in for the Pangle GroMore ad SDK (com.bytedance.msdk): reward of a reward/full-screen video.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
    boolean rewardVerify();
}
